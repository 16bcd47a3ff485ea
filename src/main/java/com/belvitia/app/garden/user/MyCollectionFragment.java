/*
 * Lists the goods the user has collected, and lets them open one or uncollect it.
 * onActivityCreated wires the row clicks, close-icon clicks and pull-to-refresh, then creates a
 * UserPresenter and attaches this fragment as its goods list view. onResume then loads the list
 * each time the page shows. A load returns through onGoodsListLoaded, which refills the shared
 * collections list. A confirmed uncollect returns through onCollectSuccess with its position and
 * removes that one row. Either path switches to an empty view when nothing is left.
 */
package com.belvitia.app.garden.user;

import android.content.DialogInterface;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.model.GoodsModel;
import com.belvitia.app.garden.utils.DialogUtils;
import com.belvitia.app.garden.utils.IntentHelper;
import com.belvitia.app.garden.utils.SnackbarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城收藏: the goods the user has collected. A row opens the goods, its close icon cancels the
 * collection; the list reloads on every resume and on pull-to-refresh.
 */
public class MyCollectionFragment extends Fragment implements CouponsContract.GoodsListView {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ProgressBar mProgressBar;
    /**
     * Created in onActivityCreated and cleared in onDetach, which is why onResume and onDetach
     * check it for null.
     */
    private CouponsContract.Presenter presenter;
    private MyCollectionAdapter adapter;
    /**
     * The adapter's own list, changed in place only.
     */
    private List<GoodsModel> collections = new ArrayList<>();

    /**
     * No arguments are needed. The empty Bundle only gives the fragment a non-null getArguments().
     */
    public static MyCollectionFragment newInstance() {
        Bundle args = new Bundle();
        MyCollectionFragment fragment = new MyCollectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setPresenter(Object presenter) {
        this.presenter = (CouponsContract.Presenter) presenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_collection, container, false);
        mSwipeRefreshLayout = rootView.findViewById(R.id.swiperefresh);
        mProgressBar = rootView.findViewById(R.id.progressBar);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter holds collections itself, so every change below edits that list in place and
        // then notifies the adapter.
        adapter = new MyCollectionAdapter(collections);
        recyclerView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Any child click other than on iv_close is ignored.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                if (view.getId() == R.id.iv_close) {
                    // The confirm action uses the position captured at click time, so the row must
                    // still be at that index when the user confirms.
                    DialogUtils.showMessageDialog(getActivity(), R.string.cancel_collection_tips,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // true: the goods is collected, so this cancels it; the
                                    // position comes back in onCollectSuccess.
                                    presenter.toggleItem(collections.get(position).getGoodsId(), true, position);
                                }
                            });
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the details screen with the GoodsModel at the tapped position.
                IntentHelper.startGoodsDetails(getActivity(), collections.get(position));
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner that starts here is stopped in requestComplete.
                presenter.loadGoodsCollections();
            }
        });

        // Created after the views and listeners exist and before onResume, which runs next in the
        // lifecycle and issues the first load.
        presenter = new UserPresenter(getActivity());
        presenter.attachGoodsListView(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A goods uncollected on its details page drops out when this page shows again.
        if (presenter != null) {
            presenter.loadGoodsCollections();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (presenter != null) {
            // Nulling the field makes the null checks here and in onResume skip a presenter that
            // has already been unsubscribed.
            presenter.unsubscribe();
            presenter = null;
        }
    }

    @Override
    public void requestStart() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void requestComplete() {
        mProgressBar.setVisibility(View.GONE);
        // Also ends the pull-to-refresh spinner, so one callback closes both kinds of loading
        // indicator.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showErrorMessage(String message) {
        SnackbarUtils.showSnackbar(getActivity(), message);
    }

    @Override
    public void onGoodsListLoaded(List<GoodsModel> goodsList) {
        // Clearing and adding keeps the adapter's list instance. An empty result then falls
        // through to the empty view.
        collections.clear();
        collections.addAll(goodsList);
        adapter.notifyDataSetChanged();
        if (collections.isEmpty()) {
            showGoodsEmpty();
        }
    }

    private void showGoodsEmpty() {
        // The list is already empty on both callers' paths. Clearing keeps that true before the
        // empty view is set.
        collections.clear();
        // A fresh empty view is inflated on each call and replaces the one set before.
        adapter.setEmptyView(View.inflate(getActivity(), R.layout.view_my_collect_empty, null));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading() {
        // showLoading and hideLoading reuse the request methods, so both paths drive the same
        // progress bar and spinner.
        requestStart();
    }

    @Override
    public void hideLoading() {
        requestComplete();
    }

    /**
     * Answer to toggleItem: the goods at position is no longer collected.
     */
    @Override
    public void onCollectSuccess(String message, int position) {
        SnackbarUtils.showSnackbar(getActivity(), message);
        // Removes by index, so position must still match the row's current index.
        // notifyItemRemoved then updates only that row instead of rebinding the whole list.
        collections.remove(position);
        adapter.notifyItemRemoved(position);
        if (collections.isEmpty()) {
            showGoodsEmpty();
        }
    }
}
