/*
 * Hosts OnlineRechargeFragment in contentFrame under a toolbar whose title comes from the
 * launching intent's "extra_title" extra. onCreate binds the views, wires back navigation, creates
 * a UserPresenter and adds the fragment only when none is there yet. onDestroy unbinds the views
 * and drops the presenter.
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

public class RechargeActivity extends AppCompatActivity {

    @BindView(R.id.toolbar) Toolbar mToolbar;

    private Unbinder unbinder;
    private UserPresenter presenter;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        unbinder = ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // When the intent carries no "extra_title", getStringExtra returns null, and that null is
        // what reaches addToolbarTitle.
        String title = getIntent().getStringExtra("extra_title");
        UiUtils.addToolbarTitle(this, mToolbar, title);

        presenter = new UserPresenter(this);

        OnlineRechargeFragment fragment =
                (OnlineRechargeFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // After a configuration change the fragment manager restores the earlier fragment into
        // contentFrame, so a new one is added only on first creation and two are never stacked.
        if (fragment == null) {
            fragment = OnlineRechargeFragment.newInstance();
            UiUtils.addFragment(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        presenter = null;
    }
}
