/*
 * Shows the coupons center, whose content frame holds a CouponsFragment created with type -1,
 * under a toolbar whose navigation button acts as back.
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

public class CouponsCenterActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupons_center);
        // Binding must follow setContentView so the toolbar exists in the view tree; the returned
        // Unbinder is kept for onDestroy.
        unbinder = ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        // The action bar's own title is turned off and the title is set through UiUtils instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        UiUtils.setToolbarTitle(this, mToolbar, R.string.coupons_center);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        CouponsFragment couponsFragment =
                (CouponsFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // After recreation the fragment manager restores the existing fragment into contentFrame,
        // so a new one is added only when none is found, which avoids stacking two copies.
        if (couponsFragment == null) {
            // -1: coupons center mode
            couponsFragment = CouponsFragment.newInstance(-1);
            UiUtils.addFragment(getSupportFragmentManager(), couponsFragment, R.id.contentFrame);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }
}
