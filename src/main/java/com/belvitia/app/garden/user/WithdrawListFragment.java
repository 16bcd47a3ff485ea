/*
 * Shows the user's withdrawal records as a paged list with load-more. onActivityCreated sets up
 * the toolbar and the RecyclerView, then asks the presenter for the first page. The presenter
 * reads the page number through getPageIndex. Each page arrives in showWithdrawals, which appends
 * it to the shared models list and advances pageIndex. A later load is triggered by the adapter's
 * load-more callback.
 */
package com.belvitia.app.garden.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.internal.$Gson$Preconditions;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.customviews.BookingLoadMoreView;
import com.belvitia.app.garden.model.WithDrawModel;
import com.belvitia.app.garden.utils.SnackbarUtils;
import com.belvitia.app.garden.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class WithdrawListFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener, CouponsContract.WithdrawListView {

    private CouponsContract.Presenter presenter;
    private Unbinder unbinder;
    private WithdrawListAdapter adapter;
    private List<WithDrawModel> models = new ArrayList<>();
    /**
     * The next page to request, starting at 1. It is read by the presenter through getPageIndex
     * and incremented in showWithdrawals after every response, including empty ones.
     */
    private int pageIndex = 1;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public void setPresenter(CouponsContract.Presenter presenter) {
        bindPresenter(presenter);
    }

    public static WithdrawListFragment newInstance() {
        // The arguments bundle is empty. The fragment reads nothing from it.
        Bundle args = new Bundle();
        WithdrawListFragment fragment = new WithdrawListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_withdraw_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        UiUtils.setToolbarTitle(getActivity(), mToolbar, R.string.withdrawal_list);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is given the same models list the fragment appends to. That is why addAll
        // followed by notifyDataSetChanged is enough to show new rows.
        adapter = new WithdrawListAdapter(models);
        adapter.setLoadMoreView(new BookingLoadMoreView());
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(adapter);

        // Requires setPresenter to have been called already, since presenter is only assigned
        // there.
        presenter.loadWithdrawals();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void bindPresenter(CouponsContract.Presenter presenter) {
        this.presenter = $Gson$Preconditions.checkNotNull(presenter);
    }

    @Override
    public void requestStart() {
        // Posting delays the check until the layout has been processed. The refresh spinner
        // appears only for the first page, because later pages use the adapter's load-more view.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (pageIndex == 1) {
                    mSwipeRefreshLayout.setRefreshing(true);
                }
            }
        });
        mSwipeRefreshLayout.setEnabled(false);
    }

    @Override
    public void requestComplete() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showErrorMessage(String message) {
        SnackbarUtils.showSnackbar(getActivity(), message);
    }

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public void showWithdrawals(List<WithDrawModel> withDrawModels) {
        // An empty page calls loadMoreEnd, which stops further load-more requests. A non-empty
        // page calls loadMoreComplete so the next scroll to the end can ask again.
        if (withDrawModels.isEmpty()) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
        // The increment happens even for an empty page. For example, an empty first response
        // leaves pageIndex at 2.
        pageIndex++;
        models.addAll(withDrawModels);
        adapter.notifyDataSetChanged();
        // The empty view is installed only when no record has ever arrived, not when a later page
        // comes back empty.
        if (models.size() == 0) {
            adapter.setEmptyView(View.inflate(getActivity(), R.layout.view_withdrawlist_empty, null));
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Calls the same loadWithdrawals as the first load. Which page comes back depends on pageIndex.
        presenter.loadWithdrawals();
    }
}
