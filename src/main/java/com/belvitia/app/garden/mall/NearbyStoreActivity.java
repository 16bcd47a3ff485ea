/*
 * Hosts two segment tabs and puts one fragment per tab into the content frame. onCreate reads
 * three extras from the launching intent (the starting tab, a preselected store and an order
 * flag), shows the starting tab, and then sends later tab selections to switchTab. switchTab tags
 * each fragment with its tab title. It hides the current fragment and either shows the next one or
 * adds it the first time, so a tab's fragment keeps its state across switches.
 */
package com.belvitia.app.garden.mall;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.jaeger.library.StatusBarUtil;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.model.StoreModel;
import com.belvitia.app.garden.user.AddressManagementFragment;
import com.belvitia.app.garden.user.CouponsContract;
import com.belvitia.app.garden.user.UserPresenter;

public class NearbyStoreActivity extends AppCompatActivity {
    @BindView(R.id.tablayout)
    SegmentTabLayout mSegmentTabLayout;

    /**
     * Store from the launching intent, handed to NearbyStoreFragment so that store can be marked
     * selected; it is null when the intent has no such extra.
     */
    private StoreModel store;
    private int storeType;
    private boolean fromOrder;

    private Unbinder unbinder;
    private UserPresenter addressListener;
    private UserPresenter addressManager;

    /**
     * Index 0 and index 1 are the only tabs, and each title also serves as the fragment tag for
     * its tab.
     */
    private String[] tabTitles;
    /**
     * Title of the tab now shown. It is null until the first switchTab call.
     */
    private String currentTabTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_store);
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color
                .colorWhite));
        unbinder = ButterKnife.bind(this);
        tabTitles = new String[]{getString(R.string.home_delivery),
                getString(R.string.store_since_mention)};
        mSegmentTabLayout.setTabData(tabTitles);
        addressManager = new UserPresenter(this);
        addressListener = new UserPresenter(this);

        // The intent value, defaulting to 0, indexes tabTitles directly, so after the remap below
        // it has to be 0 or 1.
        storeType = getIntent().getIntExtra("EXTRA_TYPE", 0);
        if (storeType == 2) {
            // type 2 has no tab of its own, show the first tab instead
            storeType = 0;
        }

        store = (StoreModel) getIntent().getSerializableExtra("EXTRA_STORE");
        fromOrder = getIntent().getBooleanExtra("extra_order",
                false);
        // The first tab is added before the listener is attached, so this initial switch does not
        // depend on a selection callback; setCurrentTab then only moves the indicator to match.
        switchTab(storeType);
        mSegmentTabLayout.setCurrentTab(storeType);
        mSegmentTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {
                switchTab(i);
            }

            @Override
            public void onTabReselect(int i) {

            }
        });
    }

    private void switchTab(int index) {
        String nextTabTitle = tabTitles[index];
        // Reselecting the shown tab does nothing. On the first call currentTabTitle is null and
        // matches no title, so a fragment is always added then.
        if (TextUtils.equals(currentTabTitle, nextTabTitle)) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();
        Fragment currentTab = getSupportFragmentManager()
                .findFragmentByTag(currentTabTitle);
        // With no current fragment, as on the first call, the next one is added straight away.
        // Otherwise the current fragment is hidden, not removed, and the next one is shown if it
        // was added earlier or created if not.
        if (currentTab != null) {
            ft.hide(currentTab);
            Fragment nextTab = getSupportFragmentManager()
                    .findFragmentByTag(nextTabTitle);
            if (nextTab != null) {
                ft.show(nextTab);
            } else {
                addTabFragment(ft, nextTabTitle);
            }

        } else {
            addTabFragment(ft, nextTabTitle);
        }
        ft.commit();
        // Set after the commit is queued; the next switch uses it as the tag to find the fragment
        // to hide.
        currentTabTitle = nextTabTitle;
    }

    private void addTabFragment(FragmentTransaction ft, String nextTabTitle) {
        Fragment fragment;
        // Picks the fragment by title. Tab 1 gets a NearbyStoreFragment for the intent's store.
        // Tab 0 gets an address fragment that is also registered with addressListener, and the
        // casts require that fragment to implement both view interfaces.
        if (TextUtils.equals(nextTabTitle, tabTitles[1])) {
            fragment = NearbyStoreFragment.newInstance(store);
        } else if (TextUtils.equals(nextTabTitle, tabTitles[0])) {
            fragment = AddressManagementFragment.newInstance(true, 0);
            addressListener.setAddressListView((CouponsContract.AddressListView) fragment);
            addressListener.setStoreView((CouponsContract.StoreView) fragment);
        } else if (fromOrder) {
            fragment = AddressManagementFragment.newInstance(true, 2);
            addressListener.setAddressListView((CouponsContract.AddressListView) fragment);
        } else {
            fragment = GeneralStoreFragment.newInstance();
        }

        // The title is used as the tag, and findFragmentByTag in switchTab looks the fragment up
        // by it later.
        ft.add(R.id.contentFrame, fragment, nextTabTitle);
    }


    @OnClick(R.id.action_back)
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.action_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the views bound in onCreate; the unbinder throws if this runs twice.
        unbinder.unbind();
        addressManager = null;
        addressListener = null;
    }
}
