/*
 * Shows SettingFragment in contentFrame, adding a new one only when the fragment manager has
 * restored none. It then creates a UserPresenter and attaches the fragment as its view on every
 * onCreate, including after recreation.
 */
package com.belvitia.app.garden.user;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.belvitia.app.garden.R;
import com.belvitia.app.garden.utils.UiUtils;

public class SettingActivity extends AppCompatActivity {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        SettingFragment loginFragment =
                (SettingFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (loginFragment == null) {
            loginFragment = SettingFragment.newInstance();
            UiUtils.addFragment(getSupportFragmentManager(), loginFragment, R.id.contentFrame);
        }
        // The presenter is created and attached after the fragment lookup, so a restored fragment
        // also receives a fresh presenter.
        UserPresenter userPresenter = new UserPresenter(this);
        userPresenter.attachView(loginFragment);
    }
}
