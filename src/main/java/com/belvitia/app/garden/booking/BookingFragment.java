/*
 * Shows booking catalogs as tabs over a pager of BookingListFragment pages, one page per catalog.
 * The catalog list is requested from the presenter the first time the fragment becomes visible, or
 * again when reload is tapped. showCatalogs then fills the shared catalogs list, builds the tabs
 * and pages once, and installs a new pager adapter. Tab selection and pager paging drive each
 * other through two listeners. A catalog id from an EventBus event or from BookingCatalogDialog
 * becomes a position through indexOfCatalog, and pendingCatalogId keeps that id so the choice is
 * applied again after catalogs arrive.
 */
package com.belvitia.app.garden.booking;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.internal.$Gson$Preconditions;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.customviews.BookingCatalogDialog;
import com.belvitia.app.garden.main.BookingContract;
import com.belvitia.app.garden.model.GoodsCatalogModel;
import com.belvitia.app.garden.model.MessageEvent;
import com.belvitia.app.garden.utils.SnackbarUtils;
import com.belvitia.app.garden.utils.IntentHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookingFragment extends Fragment implements BookingCatalogDialog
        .OnCatalogSelectedListener, BookingContract.BookingView {
    private static final String TAG = "BookingFragment";

    private Unbinder unbinder;

    @BindView(R.id.tablayout)
    TabLayout mTabLayout;

    @BindView(R.id.cl_network_error)
    ConstraintLayout mClNetWorkError;

    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    /**
     * Set through setPresenter or attachPresenter and cleared in onDetach; setUserVisibleHint
     * skips loading while it is null.
     */
    private BookingContract.BookingPresenter presenter;


    /**
     * Copy of the last catalogs passed to showCatalogs; indexOfCatalog and the catalog dialog read
     * it.
     */
    private List<GoodsCatalogModel> catalogs = new ArrayList<>();
    /**
     * Pages are built once, together with the tabs, and the pager adapter reads them by position.
     */
    private List<Fragment> pages = new ArrayList<>();
    /**
     * Set after the first catalog request from setUserVisibleHint, so becoming visible again does
     * not reload.
     */
    private boolean dataRequested;
    /**
     * -1 means no catalog is pending; otherwise it holds the last catalog id received through a
     * tag 21 event. It is never reset, so every later showCatalogs selects that catalog again.
     */
    private int pendingCatalogId = -1;

    public BookingFragment() {
    }

    @Override
    public void setPresenter(Object presenter) {
        // The cast throws ClassCastException for a presenter of any other type.
        attachPresenter((BookingContract.BookingPresenter) presenter);
    }

    public static BookingFragment newInstance() {
        BookingFragment fragment = new BookingFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_booking, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initTabAndPagerListeners();
        // Registering here and unregistering in onDestroyView ties event delivery to the bound
        // views, which onMessageEvent needs because it uses mTabLayout.
        EventBus.getDefault().register(this);
    }


    /**
     * Returns the position of the last catalog whose id matches, or 0 when none matches or the
     * list is empty; e.g. ids [5, 8, 12] with 8 give 1, and with 9 give 0.
     */
    private int indexOfCatalog(int catalogId) {
        int index = 0;
        for (int i = 0; i < catalogs.size(); i++) {
            if (catalogs.get(i).getCatalogId() == catalogId) {
                index = i;
            }
        }
        return index;
    }

    private void initTabAndPagerListeners() {
        // Selecting a tab scrolls the pager, and paging selects the tab; selecting a tab that is
        // already selected reports a reselect, not a select, so the two listeners stop after one
        // round.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                mViewPager.setCurrentItem(position, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int
                    positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Relies on a tab existing at every page position; showCatalogs adds tabs and
                // pages in the same loop.
                mTabLayout.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Tag 21 carries an Integer catalog id. It is remembered before selecting because the tabs may
     * not exist yet; onCatalogSelected ignores a position with no tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.tag == 21 && event.obj != null && event.obj instanceof Integer) {
            int catalogId = (int) event.obj;
            if (catalogId != -1) {
                pendingCatalogId = catalogId;
                onCatalogSelected(indexOfCatalog(catalogId));
            }

        }

    }

    @OnClick({R.id.action_reload, R.id.iv_down, R.id.tv_search_tips})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_reload:
                // Retries the catalog request with the same argument as the first load in
                // setUserVisibleHint.
                presenter.loadBookingCatalog(3);
                break;
            case R.id.iv_down:
                // The dialog lists the current catalogs and passes a picked position back to
                // onCatalogSelected on this fragment.
                BookingCatalogDialog dialog = BookingCatalogDialog.newInstance(catalogs);
                dialog.setOnCatalogSelectedListener(this);
                dialog.show(getChildFragmentManager(), "BookingCatalog");
                break;
            case R.id.tv_search_tips:
                IntentHelper.startSearch(getActivity(), 3);
            default:
                break;
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the first visible call that has a presenter attached requests catalogs. If the
        // presenter is still null, nothing happens and dataRequested stays false, so a later call
        // can try again.
        if (isVisibleToUser && !dataRequested && presenter != null) {
            presenter.loadBookingCatalog(3);
            dataRequested = true;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // After unbinding, the bound view fields are null; the delayed runnable in showCatalogs
        // checks mTabLayout for this reason.
        unbinder.unbind();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unsubscribes and drops the presenter so that a later setUserVisibleHint does not request
        // through it.
        if (presenter != null) {
            presenter.unsubscribe();
            presenter = null;
        }

    }

    public void attachPresenter(BookingContract.BookingPresenter presenter) {
        // Rejects a null presenter with an exception instead of storing it.
        this.presenter = $Gson$Preconditions.checkNotNull(presenter);
    }

    @Override
    public void requestStart() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void requestComplete() {
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showErrorMessage(String errorMsg) {
        SnackbarUtils.showSnackbar(getActivity(), errorMsg);
    }

    @Override
    public void showCatalogs(List<GoodsCatalogModel> catalogs, String[] tabs) {
        // A successful result hides the network error panel that showNetworkError shows.
        mClNetWorkError.setVisibility(View.GONE);
        this.catalogs.clear();
        this.catalogs.addAll(catalogs);
        // Tabs and pages are built only when no tabs exist, so later calls update catalogs but
        // keep the first tab titles and pages. Tab i uses catalogs.get(i), so catalogs must hold
        // at least as many entries as tabs; the first tab is added already selected.
        if (mTabLayout.getTabCount() == 0) {
            pages.clear();
            for (int i = 0; i < tabs.length; i++) {
                mTabLayout.addTab(mTabLayout.newTab().setText(tabs[i]), i == 0);
                pages.add(BookingListFragment.newInstance(catalogs.get(i).getCatalogId()));
            }
        }

        // Setting the offscreen limit to the number of catalogs keeps every page alive once it has
        // been created.
        mViewPager.setOffscreenPageLimit(catalogs.size());
        // A new adapter is set on every call, and it reads the shared pages list.
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });

        // When a catalog id is pending, the pager moves at once and the matching tab is selected
        // again 100 milliseconds later; the null check skips that step if the view was unbound in
        // the meantime.
        if (pendingCatalogId != -1) {
            mViewPager.setCurrentItem(indexOfCatalog(pendingCatalogId));
            // select the pending catalog's tab again once the pager has settled
            new Handler().postDelayed(() -> {
                        if (mTabLayout != null) {
                            onCatalogSelected(indexOfCatalog(pendingCatalogId));
                        }
                    },
                    100);

        }


    }

    @Override
    public void showNetworkError() {
        mClNetWorkError.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCatalogSelected(int position) {
        // Selecting the tab also moves the pager, through the tab listener set up in
        // initTabAndPagerListeners.
        if (mTabLayout.getTabAt(position) != null) {
            mTabLayout.getTabAt(position).select();
        }

    }
}
