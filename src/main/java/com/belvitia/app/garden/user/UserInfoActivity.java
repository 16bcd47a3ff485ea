/*
 * Hosts the user-info screen. It reuses the fragment already in the content frame, for example
 * after the activity is recreated, or adds a new one. Then it creates a UserPresenter and hands it
 * that fragment as its view.
 */
package com.belvitia.app.garden.user;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.belvitia.app.garden.R;
import com.belvitia.app.garden.utils.UiUtils;

public class UserInfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        //创建Fragment视图
        UserInfoFragment infoView = (UserInfoFragment) getSupportFragmentManager()
                .findFragmentById(R.id.contentFrame);
        if (infoView == null) {
            // 创建视图
            infoView = UserInfoFragment.newInstance();
            UiUtils.addFragment(getSupportFragmentManager(),infoView,R.id.contentFrame);
        }
       new UserPresenter(this).setUserInfoView(infoView);
    }
}
