/*
 * Keeps what a login returns: the token, the user name, a UserInfo.User record and a head-image
 * location, serialized together. Every accessor stores or returns its field unchanged, and nothing
 * is validated, so a null token stays null.
 */
package com.belvitia.app.garden.model;

import java.io.Serializable;

/**
 * description：用户实体类
 */
public class LoginResult  implements Serializable {
    private String token;
    private String user_name;
    private UserInfo.User user;
    private String headimg_location;

    public void setToken(String token) {
        this.token = token;
    }


    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setUser(UserInfo.User user) {
        this.user = user;
    }

    public void setHeadimg_location(String headimg_location) {
        this.headimg_location = headimg_location;
    }

    public String getToken() {
        return token;
    }

    public String getUser_name() {
        return user_name;
    }

    public UserInfo.User getUser() {
        return user;
    }

    public String getHeadimg_location() {
        return headimg_location;
    }
}
