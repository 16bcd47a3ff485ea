/*
 * Shows a paged, pull-to-refresh list of GoodsCatalogModel items for one catalog type, fetched
 * through its own HomePresenter. The type comes from the arguments: -1 selects the hot goods
 * request, and any other value selects the catalog goods request. Page 1 is requested on start and
 * on refresh, and currentPage on load more. appendData merges each result into the shared items
 * list and advances currentPage. An EventBus event with tag 17 updates the collect state of a
 * matching item.
 */
package com.belvitia.app.garden.booking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.internal.$Gson$Preconditions;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.customviews.BookingLoadMoreView;
import com.belvitia.app.garden.main.BookingContract;
import com.belvitia.app.garden.main.HomePresenter;
import com.belvitia.app.garden.model.GoodsCatalogModel;
import com.belvitia.app.garden.model.MessageEvent;
import com.belvitia.app.garden.utils.SnackbarUtils;
import com.belvitia.app.garden.utils.ListMergeUtils;
import com.belvitia.app.garden.utils.IntentHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookingListFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener, BookingContract.BookingListView {
    private static final String TAG = "BookingListFragment";
    private Unbinder unbinder;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    /**
     * Reads the items list directly, so changes to items show only after a notifyDataSetChanged
     * call.
     */
    private BookingAdapter adapter;
    private List<GoodsCatalogModel> items = new ArrayList<>();
    private BookingContract.BookingPresenter presenter;

    /**
     * The next page to request. It starts at 1, is reset to 1 on refresh, and rises by one in each
     * appendData call, even when the result is empty.
     */
    private int currentPage = 1;

    /**
     * The catalog id passed to newInstance; it stays 0 when there are no arguments.
     */
    private int catalogType;

    @Override
    public void setPresenter(Object presenter) {
        attachPresenter((BookingContract.BookingPresenter) presenter);
    }


    public static BookingListFragment newInstance(int catalogType) {

        BookingListFragment listFragment = new BookingListFragment();
        Bundle args = new Bundle();
        args.putInt("extra_type", catalogType);
        listFragment.setArguments(args);
        return listFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            catalogType = getArguments().getInt("extra_type");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_booking_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A new presenter is created here and replaces any presenter set earlier through
        // setPresenter; this fragment is registered as its list view before the first request.
        presenter = new HomePresenter(getActivity());
        presenter.setGoodsListView(this);
        this.mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new BookingAdapter(items);
        mRecyclerView.setAdapter(adapter);
        adapter.setLoadMoreView(new BookingLoadMoreView());

        adapter.setOnLoadMoreListener(this, mRecyclerView);

        setupListeners();

        // The first request is for page 1; after appendData runs, currentPage is 2, so the next
        // load more asks for page 2.
        loadPage(1);

    }

    private void loadPage(int page) {
        if (catalogType == -1) {
            presenter.loadHotGoodsCatalog(page);
        } else {
            presenter.loadCatalogGoods(catalogType, page);
        }
    }

    private void setupListeners() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GoodsCatalogModel goodsCatalogModel = items.get(position);
                // A catalog id of 31 opens BoxListActivity with the id as an extra; every other
                // item opens the catalog details screen.
                if (goodsCatalogModel.getCatalogId() == 31) {
                    Intent intent = new Intent(getActivity(), BoxListActivity.class);
                    intent.putExtra("extra_catalog_id", goodsCatalogModel.getCatalogId());
                    startActivity(intent);
                } else {
                    IntentHelper.startCatalogDetails(getActivity(), goodsCatalogModel);
                }
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refreshing resets currentPage and requests page 1, so later load-more
                // requests continue from the fresh counter.
                currentPage = 1;
                loadPage(1);
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {

        // For tag 17 the event object is cast to GoodsCatalogModel and the item list is searched
        // with equals. The matching stored item is set to "0" when the event's model reports
        // isCollect() as true, and to "1" otherwise, and then the whole list is redrawn.
        if (event.tag == 17) {
            GoodsCatalogModel target = (GoodsCatalogModel) event.obj;
            if (items.contains(target)) {
                int index = items.indexOf(target);
                items.get(index).setIsCollect(target.isCollect() ? "0" : "1");
                adapter.notifyDataSetChanged();
            }
        }

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration lasts from onAttach until onDetach, which is longer than the view itself
        // lives.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unsubscribes and drops the presenter that onActivityCreated created.
        if (presenter != null) {
            presenter.unsubscribe();
            presenter = null;
        }
        EventBus.getDefault().unregister(this);
    }

    public void attachPresenter(BookingContract.BookingPresenter presenter) {
        this.presenter = $Gson$Preconditions.checkNotNull(presenter);
    }

    @Override
    public void requestStart() {
        if (mSwipeRefreshLayout != null) {
            // The check runs when the posted runnable executes, so the spinner shows only for
            // first-page requests, including refreshes, and not for load more.
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (currentPage == 1) {
                        mSwipeRefreshLayout.setRefreshing(true);
                    }
                }
            });
        }
    }

    @Override
    public void requestComplete() {
        // The null check covers a call that arrives after onDestroyView has unbound the layout.
        if (mSwipeRefreshLayout != null) {

            mSwipeRefreshLayout.setRefreshing(false);
        }

    }

    @Override
    public void showErrorMessage(String errorMsg) {
        SnackbarUtils.showSnackbar(getActivity(), errorMsg);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    public void appendData(List<GoodsCatalogModel> newData, boolean more) {

        // newData is sorted in place by its natural order before the merge, so the caller's list
        // is changed too.
        Collections.sort(newData);

        // An empty page ends load more; any other result lets the adapter request the next page.
        if (newData.isEmpty()) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }

        // Because the counter advances before the merge, a refresh result for page 1 leaves
        // currentPage at 2, so the next load more asks for page 2.
        currentPage++;
        ListMergeUtils.mergeUnique(items, newData, more);

        adapter.notifyDataSetChanged();
    }


    @Override
    public void onLoadMoreRequested() {
        // Requests page currentPage, which appendData has already moved one past the last page
        // loaded.
        loadPage(getCurrentPage());
    }
}
