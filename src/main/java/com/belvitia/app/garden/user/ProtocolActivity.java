/*
 * Shows a read-only screen from activity_protocol under a toolbar whose navigation icon acts as
 * back and whose title is a fixed string supplied through UiUtils.addToolbarTitle. ButterKnife
 * binds the toolbar in onCreate, and onDestroy releases that binding.
 */
package com.belvitia.app.garden.user;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belvitia.app.garden.R;
import com.belvitia.app.garden.utils.UiUtils;

public class ProtocolActivity extends AppCompatActivity {

    @BindView(R.id.toolbar) Toolbar mToolbar;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);
        unbinder = ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        // The toolbar's built-in title is hidden because the title is supplied separately by
        // UiUtils.addToolbarTitle at the end of onCreate.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        UiUtils.addToolbarTitle(this, mToolbar, "用户注册协议");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding after super.onDestroy clears mToolbar, so the finished activity no longer
        // holds its view.
        unbinder.unbind();
    }
}
