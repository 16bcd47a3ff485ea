package com.belvitia.app.garden.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.belvitia.app.garden.model.LoginResult;
import com.belvitia.app.garden.model.UserInfo;
import com.google.gson.Gson;

/**
 * The logged-in user, kept across restarts in SharedPreferences: the token sent with every
 * request, the user, the shown name and avatar, and the VIP state. The last login name outlives a
 * logout, so the login screen can prefill it. GardenApplication gives it the application context
 * at start.
 */
public final class UserSession {

    private static final String PREFS_NAME = "user_session";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER = "user";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_AVATAR = "avatar";
    private static final String KEY_VIP = "vip";
    private static final String KEY_LAST_USERNAME = "last_username";

    private static final Gson GSON = new Gson();
    private static SharedPreferences prefs;

    private UserSession() {
    }

    public static void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Keeps what the login answered: the token, the user, the name and the avatar; the VIP state
     * follows the user's VIP level.
     */
    public static void saveLoginInfo(LoginResult result) {
        UserInfo.User user = result.getUser();
        String username = result.getUser_name();
        if (TextUtils.isEmpty(username) && user != null) {
            username = user.getUserName();
        }
        String avatar = result.getHeadimg_location();
        if (TextUtils.isEmpty(avatar) && user != null) {
            avatar = user.getHeadimgLocation();
        }
        prefs.edit()
                .putString(KEY_TOKEN, result.getToken())
                .putString(KEY_USER, user == null ? null : GSON.toJson(user))
                .putString(KEY_USERNAME, username)
                .putString(KEY_AVATAR, avatar)
                .putBoolean(KEY_VIP, user != null && user.isVip())
                .apply();
    }

    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(prefs.getString(KEY_TOKEN, null));
    }

    /**
     * Never null: the request header can't carry a null value, so a logged-out session gives "".
     */
    public static String getToken() {
        return prefs.getString(KEY_TOKEN, "");
    }

    /**
     * The stored user, or null when there is none.
     */
    public static UserInfo.User getUserInfo() {
        String json = prefs.getString(KEY_USER, null);
        return TextUtils.isEmpty(json) ? null : GSON.fromJson(json, UserInfo.User.class);
    }

    /**
     * Replaces the stored user with a fresher one; its VIP level, and its name and avatar when it
     * carries them, update the session too.
     */
    public static void saveUserInfo(UserInfo.User user) {
        if (user == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit()
                .putString(KEY_USER, GSON.toJson(user))
                .putBoolean(KEY_VIP, user.isVip());
        if (!TextUtils.isEmpty(user.getUserName())) {
            editor.putString(KEY_USERNAME, user.getUserName());
        }
        if (!TextUtils.isEmpty(user.getHeadimgLocation())) {
            editor.putString(KEY_AVATAR, user.getHeadimgLocation());
        }
        editor.apply();
    }

    public static String getUsername() {
        return prefs.getString(KEY_USERNAME, null);
    }

    public static void setUsername(String username) {
        prefs.edit().putString(KEY_USERNAME, username).apply();
    }

    public static String getAvatar() {
        return prefs.getString(KEY_AVATAR, null);
    }

    public static String getLastUsername() {
        return prefs.getString(KEY_LAST_USERNAME, null);
    }

    public static void setLastUsername(String username) {
        prefs.edit().putString(KEY_LAST_USERNAME, username).apply();
    }

    /**
     * A paid membership of the logged-in user.
     */
    public static boolean isVip() {
        return isLoggedIn() && prefs.getBoolean(KEY_VIP, false);
    }

    /**
     * Called once a membership payment is confirmed; the next user loaded from the server
     * replaces this with its own VIP level.
     */
    public static void upgradeToVip() {
        prefs.edit().putBoolean(KEY_VIP, true).apply();
    }

    /**
     * Logs out: everything but the last login name is removed.
     */
    public static void clearLoginInfo() {
        prefs.edit()
                .remove(KEY_TOKEN)
                .remove(KEY_USER)
                .remove(KEY_USERNAME)
                .remove(KEY_AVATAR)
                .remove(KEY_VIP)
                .apply();
    }
}
