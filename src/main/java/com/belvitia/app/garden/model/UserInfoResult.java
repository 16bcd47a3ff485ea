/*
 * Pairs the rows for the user-info screen with the User they describe. Both are set once in the
 * constructor, there are no setters, and the list reference is kept exactly as passed.
 */
package com.belvitia.app.garden.model;

import java.util.List;

public class UserInfoResult {
    private List<UserInfoItem> userInfoItems;
    private UserInfo.User user;

    public UserInfoResult(List<UserInfoItem> userInfoItems, UserInfo.User user) {
        this.userInfoItems = userInfoItems;
        this.user = user;
    }

    public List<UserInfoItem> getUserInfoItems() {
        return userInfoItems;
    }

    public UserInfo.User getUser() {
        return user;
    }
}
