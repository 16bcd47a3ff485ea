/*
 * Shows one tab and one BookingOrderListFragment page per entry of the booking_order_status_title
 * array, and opens on the tab index passed in the intent. The tab layout and the view pager each
 * listen to the other, so tapping a tab moves the pager and swiping selects the matching tab.
 * Views are bound in onCreate and released in onDestroy through the stored Unbinder.
 */
package com.belvitia.app.garden.booking;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belvitia.app.garden.R;
import com.belvitia.app.garden.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class BookingOrderActivity extends AppCompatActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tablayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    private List<Fragment> fragments = new ArrayList<>();
    private String[] tabTitles;
    private int currentIndex;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_order);
        // Must run right after setContentView and before mToolbar, mTabLayout or mViewPager are
        // used, since they stay null until bound.
        unbinder = ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        UiUtils.setToolbarTitle(this, mToolbar, R.string.my_order);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Start index, 0 when the extra is absent; it is used as both a tab and a page position,
        // so it should be below the title count.
        currentIndex = getIntent().getIntExtra("extra_current", 0);
        tabTitles = getResources().getStringArray(R.array.booking_order_status_title);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Tabs and pages are built in one loop, so tab i and page i always stand for the same
        // status, and page i is built with newInstance(i).
        for (int i = 0; i < tabTitles.length; i++) {
            // 设置tab的文字
            mTabLayout.addTab(mTabLayout.newTab().setText(tabTitles[i]));
            fragments.add(BookingOrderListFragment.newInstance(i));
        }
        // A limit equal to the page count keeps every list fragment alive once created, so
        // switching tabs does not rebuild them.
        mViewPager.setOffscreenPageLimit(tabTitles.length);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mTabLayout.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Move the indicator first, then the page; the page change fires onPageSelected, which
        // selects the matching tab.
        mTabLayout.setScrollPosition(currentIndex, 0f, true);
        mViewPager.setCurrentItem(currentIndex);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }
}
