package com.belvitia.app.garden.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belvitia.app.garden.GardenApplication;
import com.belvitia.app.garden.model.LoginResult;
import com.belvitia.app.garden.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {

    @Test
    public void loginOutlivesARestartUntilLogout() {
        UserInfo.User user = new UserInfo.User();
        user.setUserId(7);
        user.setInviteCode("AB12");
        user.setVipLevel("1");
        LoginResult login = new LoginResult();
        login.setToken("token-7");
        login.setUser(user);
        login.setUser_name("小林");
        login.setHeadimg_location("http://img.test/7.png");
        UserSession.saveLoginInfo(login);
        UserSession.setLastUsername("13812345678");

        // The app starts again: GardenApplication hands the helpers their context anew.
        ((GardenApplication) RuntimeEnvironment.getApplication()).onCreate();

        assertTrue(UserSession.isLoggedIn());
        assertEquals("token-7", UserSession.getToken());
        assertEquals(7, UserSession.getUserInfo().getUserId());
        assertEquals("AB12", UserSession.getUserInfo().getInviteCode());
        assertEquals("小林", UserSession.getUsername());
        assertEquals("http://img.test/7.png", UserSession.getAvatar());
        assertTrue(UserSession.isVip2());

        UserSession.clearLoginInfo();
        assertFalse(UserSession.isLoggedIn());
        assertEquals("", UserSession.getToken());
        assertNull(UserSession.getUserInfo());
        assertFalse(UserSession.isVip2());
        assertEquals("13812345678", UserSession.getLastUsername());
    }
}
