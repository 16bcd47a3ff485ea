/*
 * Hosts three CouponsFragment pages in a ViewPager linked to a TabLayout, titled unused, used and
 * expired. Only the first page receives the intent extras: type, card type, catalog id, a coupon
 * and goods data. The other two pages get fixed types 0 and 2. The toolbar title and back
 * navigation are set up once in onCreate, and the view binding is released in onDestroy.
 */
package com.belvitia.app.garden.user;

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
import com.belvitia.app.garden.model.Coupons;
import com.belvitia.app.garden.utils.UiUtils;

import java.util.ArrayList;

public class CouponsActivity extends AppCompatActivity {
    @BindView(R.id.toolbar)
    Toolbar   mToolbar;
    @BindView(R.id.tablayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    private String[] tabTitles;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupons);
        unbinder = ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        UiUtils.setToolbarTitle(this, mToolbar, R.string.my_card_coupons);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The order of these titles must match the positions that getItem returns pages for.
        tabTitles = new String[]{getString(R.string.unused), getString(R.string.used), getString(R.string.expired)};

        // -3 is the default when the extra is absent. With no extra_type the first page gets type
        // 1; with any other value it gets -2. An extra of exactly -3 also gives 1.
        final int type = getIntent().getIntExtra("extra_type", -3);
        final int cardType = getIntent().getIntExtra("extra_card_type", -1);
        final int catalogId = getIntent().getIntExtra("extra_catalog_id", -1);
        // getSerializableExtra returns null when the extra is absent, and casting null succeeds,
        // so coupons and goodsList may be null.
        final Coupons coupons = (Coupons) getIntent().getSerializableExtra("extra_coupons");
        final ArrayList goodsList = (ArrayList) getIntent().getSerializableExtra
                ("extra_goods_list");
        final String goodsListStr = getIntent().getStringExtra("extra_goods_list_str");

        // A limit of 3 covers both other pages of the three, so none of the fragments is destroyed
        // while swiping.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return CouponsFragment.newInstanceWithGoods(type == -3 ? 1 : -2, coupons, cardType, catalogId,
                            goodsList, goodsListStr);
                } else if (position == 1) {
                    return CouponsFragment.newInstance(0);
                } else {
                    return CouponsFragment.newInstance(2);
                }
            }

            @Override
            public int getCount() {
                // This count must match tabTitles' length; a larger count would make getPageTitle
                // index past the array.
                return 3;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }
        });

        // This is called after the adapter is set so the tabs take their labels from getPageTitle.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }
}
