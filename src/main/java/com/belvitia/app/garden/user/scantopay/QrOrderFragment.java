/*
 * Shows one tab of scan-to-pay orders as a paged list with pull-to-refresh and load-more, filtered
 * by a status passed in through its arguments. The presenter is built once the host activity
 * exists and calls back through the View2 methods. requestStart and requestComplete bracket each
 * request, and showOrders appends or replaces rows and advances the page counter. Row buttons
 * either confirm and delete an order or open the pay screen with that order. The orders list is
 * given to the adapter when it is built, and showOrders changes it in place before notifying the
 * adapter.
 */
package com.belvitia.app.garden.user.scantopay;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.belvitia.app.garden.model.MyOrderModel;
import com.belvitia.app.garden.network.ServiceFactory;
import com.belvitia.app.garden.qrpay.ScanQrToPayActivity;
import com.belvitia.app.garden.utils.DialogUtils;
import com.belvitia.app.garden.utils.SnackbarUtils;
import com.belvitia.app.garden.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class QrOrderFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener,QrOrderContract.View2{
    private static final String TAG = QrOrderFragment.class.getSimpleName();
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    private QrOrderContract.Presenter presenter;
    private QrOrderListAdapter adapter;
    private Unbinder unbinder;
    /**
     * Set by showLoading and cleared by requestComplete; while it is true, taps on row buttons are
     * ignored.
     */
    private boolean isLoading;
    /**
     * Next page to request. It starts at 1, grows by one on every showOrders call and goes back to 2
     * after a refresh, so after the first page arrives load-more asks for page 2.
     */
    private int page = 1;
    private List<MyOrderModel> orders = new ArrayList<>();
    /**
     * Status this tab lists; ScanToPayActivity passes 0 for its first tab and 4 for its second,
     * the two values the adapter renders.
     */
    private int status;
    private int clickedPosition;

    @Override
    public void setPresenter(QrOrderContract.Presenter presenter) {
        attachPresenter(presenter);
    }


    /**
     * The status goes into the arguments bundle so onCreate can read it back, including when the
     * system recreates the fragment from its arguments.
     */
    public static QrOrderFragment newInstance(int status) {
        Bundle args = new Bundle();
        args.putInt("status",status);
        QrOrderFragment fragment = new QrOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments fall back to status 0.
        status = getArguments() != null ? getArguments().getInt("status", 0) : 0;
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scancode_topay_list, container, false);
        // The Unbinder is kept so onDestroyView can null the bound fields again.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter gets this view and a service built from the host activity, so getActivity
        // must already be non-null here.
        presenter = new ScanToPayPresenter(this, ServiceFactory.createService(getActivity()));
        // The adapter must exist before initListeners attaches to it and before the first load,
        // whose result showOrders pushes into that adapter.
        initRecyclerView();
        initListeners();
        presenter.loadOrders(status, 1);
    }

    private void initRecyclerView() {
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every row, the first included, gets 30 pixels of space above it.
                outRect.top = 30;
            }
        });
        Log.d(TAG,"status>>>" + status);
        adapter = new QrOrderListAdapter(orders,status);

        adapter.setLoadMoreView(new BookingLoadMoreView());
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(adapter);
    }

    private void initListeners() {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                if (isLoading) return;
                clickedPosition = position;
                Log.d(TAG,"position:>>>" + position);
                MyOrderModel order = orders.get(position);
                // Captured as final so the dialog listener, which runs later, deletes this order
                // and not whichever row was tapped last.
                final String orderNo = order.getOrderNo();
                switch (view.getId()){
                    case R.id.iv_delete:
                        DialogUtils.showMessageDialog(getActivity(), R.string.confirm_to_delete_order, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The row is taken out of the adapter right after the delete
                                // request is sent, without waiting for the presenter's answer, so
                                // showDeleteSuccess only reports and checks for an empty list.
                                presenter.deleteOrder(orderNo,position);
                                QrOrderFragment.this.adapter.remove(position);
                            }
                        });
                        break;
                    case R.id.btn_to_pay:
                        Intent payIntent = new Intent(getActivity(),ScanQrToPayActivity.class);
                        payIntent.putExtra("qrOrder",order);
                        startActivity(payIntent);
                        break;
                }
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always asks for page 1; the presenter tells showOrders whether to
                // replace the list.
                presenter.loadOrders(status, 1);
            }
        });
    }
    @Override
    public void onLoadMoreRequested() {
       // Uses the counter as it stands, e.g. 3 after two pages have been shown.
       presenter.loadOrders(status,getPage());
    }

    @Override
    public void showOrders(List<MyOrderModel> orderModels, boolean isRefresh) {
        // An empty page tells the adapter that no more pages exist, which stops further load-more
        // requests.
        if (orderModels.isEmpty()) adapter.loadMoreEnd();
        else adapter.loadMoreComplete();
        page = isRefresh ? 2 : page + 1;
        // A refresh replaces the whole list; any other result is appended.
        if (isRefresh) {
            orders.clear();
            orders.addAll(orderModels);
        } else {
            orders.addAll(orderModels);
        }
        adapter.notifyDataSetChanged();

        // The placeholder is set only when nothing at all is loaded, not when a later page comes
        // back empty.
        if (orders.size() ==0){
            adapter.setEmptyView(View.inflate(getActivity(), R.layout.scancode_topay_empty,null));
        }
    }

    public int getPage() {
        return page;
    }

    @Override
    public void showDeleteSuccess(int position) {
        ToastUtils.showToast(getActivity(), R.string.delete_order_success);
        if (orders.size() ==0){
            adapter.setEmptyView(View.inflate(getActivity(), R.layout.scancode_topay_empty,null));
        }
    }

    @Override
    public void showLoading() {
        mProgressBar.setVisibility(View.VISIBLE);
        // Blocks row taps until requestComplete.
        isLoading = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null, which is why requestComplete checks them.
        unbinder.unbind();
    }

    public void attachPresenter(QrOrderContract.Presenter presenter) {
        // checkNotNull throws NullPointerException on null, so this never clears the presenter.
        this.presenter = $Gson$Preconditions.checkNotNull(presenter);
    }

    @Override
    public void requestStart() {
        // post queues the change on the view's UI-thread queue instead of applying it now.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
               // page is 1 only before the first showOrders call, so only the initial load shows
               // the refresh spinner.
               if (page == 1 && mSwipeRefreshLayout != null){
                   mSwipeRefreshLayout.setRefreshing(true);
               }
            }
        });
    }

    @Override
    public void requestComplete() {
        // These checks cover a response that arrives after onDestroyView has cleared the bindings.
        if (mSwipeRefreshLayout != null)mSwipeRefreshLayout.setRefreshing(false);
        if (mProgressBar != null)mProgressBar.setVisibility(View.GONE);
        isLoading = false;
    }

    @Override
    public void showErrorMessage(String message) {
        // Errors are shown only while the fragment is visible.
        if (isVisible()){
            SnackbarUtils.showSnackbar(getActivity(), message);
        }
    }
}
