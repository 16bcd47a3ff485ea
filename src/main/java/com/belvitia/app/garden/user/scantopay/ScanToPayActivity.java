/*
 * Hosts two order-list tabs in a ViewPager with a sliding tab strip. The first tab lists orders
 * with status 0 under the unpaid title, the second orders with status 4 under the paid title. Both
 * fragments are created once here, returned by the pager adapter by position and passed as the
 * same pair to the tab strip. The starting tab comes from the currentPayPosition extra, which
 * QrPayResultActivity sets to 1.
 */
package com.belvitia.app.garden.user.scantopay;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.utils.UiUtils;

import java.util.ArrayList;

public class ScanToPayActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.sliding_tab)
    SlidingTabLayout mSlidingTabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    private Unbinder unbinder;
    private String[] tabTitles;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    int currentPosition = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scancode_topay);
        unbinder = ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        UiUtils.setToolbarTitle(this, mToolbar, R.string.scan_to_pay);
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());
        tabTitles = new String[]{getString(R.string.unpaid_order), getString(R.string.paid_order)};
        QrOrderFragment paidFragment = QrOrderFragment.newInstance(4);
        QrOrderFragment unpaidFragment = QrOrderFragment.newInstance(0);

        // getItem returns the same two instances; FragmentPagerAdapter asks for one only when it
        // holds no fragment for that position yet.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                // The page count follows the titles array, so the titles and the two fragments
                // must stay in step.
                return tabTitles.length;
            }

            @Override
            public Fragment getItem(int position) {
                return position == 0 ? unpaidFragment : paidFragment;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }
        });
        // This list's order matches getItem: unpaid first, paid second.
        fragments.add(unpaidFragment);
        fragments.add(paidFragment);
        mSlidingTabLayout.setViewPager(mViewPager, tabTitles,ScanToPayActivity.this,fragments);
        // Defaults to the first tab when the extra is absent.
        currentPosition = getIntent().getIntExtra("currentPayPosition",0);
        Log.d("PayOrder","current position >>>" + currentPosition);
        mSlidingTabLayout.setCurrentTab(currentPosition);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }
}
