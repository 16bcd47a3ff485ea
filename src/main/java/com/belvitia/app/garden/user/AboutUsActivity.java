/*
 * Shows the About screen. It has a toolbar whose navigation arrow behaves like the back button,
 * and a version line filled from the installed package's info.
 */
package com.belvitia.app.garden.user;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.belvitia.app.garden.R;
import com.belvitia.app.garden.utils.UiUtils;

/**
 * 关于我们: the app's icon, name and version.
 */
public class AboutUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Hides the action bar's default title, leaving the title to UiUtils.setToolbarTitle on
        // the next line.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        UiUtils.setToolbarTitle(this, toolbar, R.string.about_us);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Starts empty so the version line still renders, with a blank version, if the lookup
        // throws.
        String versionName = "";
        try {
            // Flag 0 asks for basic package info only, which is enough to read versionName.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // the app's own package is always installed
        }
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.about_us_version, versionName));
    }
}
