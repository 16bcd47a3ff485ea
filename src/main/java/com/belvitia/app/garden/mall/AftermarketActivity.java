/*
 * Hosts two tabs over a ViewPager, titled from the after_sales_service and after_sales_record
 * strings, and each tab is an AftermarketFragment. The order type read from the launching intent
 * goes unchanged to both fragments. The tab position becomes the fragment's type.
 */
package com.belvitia.app.garden.mall;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belvitia.app.garden.R;
import com.belvitia.app.garden.utils.UiUtils;

public class AftermarketActivity extends AppCompatActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.tablayout)
    TabLayout mTabLayout;

    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    private Unbinder unbinder;
    private String[] titles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aftermarket);
        // Binding has to follow setContentView so that the toolbar, tab layout and pager exist.
        // The returned Unbinder is released in onDestroy.
        unbinder = ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        UiUtils.setToolbarTitle(this, mToolbar, R.string.after_sale);
        mToolbar.setNavigationOnClickListener(view -> onBackPressed());

        titles = new String[]{getString(R.string.after_sales_service), getString(R.string.after_sales_record)};

        // This is 0 when the intent carries no such extra.
        final int orderType = getIntent().getIntExtra("extra_order_type", 0);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 or 1 becomes the fragment's type, and the fragment uses it with
                // orderType to pick which order statuses it loads.
                return AftermarketFragment.newInstance(position, orderType);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @Override
            public int getCount() {
                // Fixed at two to match the length of titles, because getPageTitle indexes that
                // array directly.
                return 2;
            }
        });
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }
}
