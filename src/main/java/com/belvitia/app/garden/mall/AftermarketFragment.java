/*
 * Shows one paged list of orders, filtered by a set of statuses chosen from the type and orderType
 * arguments, and sends taps on to detail or application screens. Orders load through a PayContract
 * presenter created in onActivityCreated. The view callbacks requestStart, showOrders and
 * requestComplete update the list and the refresh spinner. The page field is shared state:
 * onResume and pull-to-refresh reset it to 1, each showOrders advances it, and load-more requests
 * its current value.
 */
package com.belvitia.app.garden.mall;

import android.content.DialogInterface;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.internal.$Gson$Preconditions;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.booking.BookingApplySaleActivity;
import com.belvitia.app.garden.booking.BookingOrderDetailsActivity;
import com.belvitia.app.garden.customviews.BookingLoadMoreView;
import com.belvitia.app.garden.model.MyOrderModel;
import com.belvitia.app.garden.model.OrderGoodsModel;
import com.belvitia.app.garden.utils.DialogUtils;
import com.belvitia.app.garden.utils.IntentHelper;
import com.belvitia.app.garden.utils.ListMergeUtils;
import com.belvitia.app.garden.utils.SnackbarUtils;

import java.util.ArrayList;
import java.util.List;

public class AftermarketFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener, PayContract.MyOrderView {
    private static final String TAG = "AftermarketFragment";
    private PayContract.Presenter presenter;
    private Unbinder unbinder;

    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    /**
     * Backing list handed to the adapter. It is cleared and refilled in place and never
     * reassigned, so the adapter and the click callbacks read the same positions.
     */
    private List<MyOrderModel> orders = new ArrayList<>();
    private AftermarketAdapter adapter;
    private int type;
    /**
     * Stays null when the fragment has no arguments.
     */
    private int[] statuses;
    /**
     * The next page to request, starting at 1.
     */
    private int page = 1;
    private int orderType;

    public static AftermarketFragment newInstance(int type, int orderType) {
        Bundle args = new Bundle();
        args.putInt("extra_type", type);
        args.putInt("extra_order_type", orderType);
        AftermarketFragment fragment = new AftermarketFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt("extra_type");
            orderType = getArguments().getInt("extra_order_type");

            // For example, type 0 with orderType 0 asks for statuses 2, 4 and 5, which matches the
            // adapter's goods filter. Type 0 with any other orderType asks for status 2 only, and
            // any other type asks for 6, 7 and 9.
            if (type == 0) { // 售后申请
                if (orderType == 0) {
                    statuses = new int[] { 2, 4, 5 };
                } else {
                    statuses = new int[] { 2 };
                }
            } else { // 售后记录
                statuses = new int[] { 6, 7, 9 };
            }
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_aftermarket, container, false);
        unbinder = ButterKnife.bind(this, view);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter and presenter are built here, after onCreateView has bound the recycler
        // view. onResume then issues the first load once the presenter exists.
        adapter = new AftermarketAdapter(orders, type, orderType);
        adapter.setLoadMoreView(new BookingLoadMoreView());
        mRecyclerView.setAdapter(adapter);
        bindListeners();

        presenter = new MallPresenter(getActivity());
        presenter.attachMyOrderView(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Every return to the screen reloads page 1, so the list is replaced instead of extended.
        page = 1;
        if (presenter != null) {
            presenter.loadOrders(false, statuses, orderType, 1);
        }
    }


    private void bindListeners() {
        adapter.setListener(new AftermarketAdapter.OrderItemListener() {
            @Override
            public void onOrderClick(int orderPosition, int goodsPosition) {
                if (orderType == 0) {
                    Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                    intent.putExtra("extra_order_model", orders.get(orderPosition));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), BookingOrderDetailsActivity.class);
                    intent.putExtra("extra_order_model", orders.get(orderPosition));
                    startActivity(intent);
                }
            }

            @Override
            public void onGoodsActionClick(int orderPosition, int goodsPosition) {
                // The adapter passes the goods' index in the full goods list.
                OrderGoodsModel goodsModel = orders.get(orderPosition).getGoodsJsonList().get(goodsPosition);
                // Only the first tab acts on button taps. Status 1 opens the call dialog, and any
                // other status opens the application screen for that goods entry, chosen by
                // orderType.
                if (type == 0) {
                    if (goodsModel.getOrderStatus() == 1) {
                        showCallDialog();
                    } else {
                        Intent intent;
                        if (orderType == 0) {
                            intent = new Intent(getActivity(), ApplySaleActivity.class);
                        } else {
                            intent = new Intent(getActivity(), BookingApplySaleActivity.class);
                        }
                        intent.putExtra("extra_order_id", orders.get(orderPosition).getOrderNo());
                        intent.putExtra("extra_goods", goodsModel);
                        startActivity(intent);
                    }
                }
            }
        });

        // The adapter needs the RecyclerView so it can call onLoadMoreRequested when the end of
        // the list is reached.
        adapter.setOnLoadMoreListener(this, mRecyclerView);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                presenter.loadOrders(false, statuses, orderType, 1);
            }
        });
    }

    /**
     * The number shown in the dialog and the number dialed are written separately, so both have to
     * be changed together.
     */
    private void showCallDialog() {
        final String phone = "0123-4567-8900";
        DialogUtils.showConfirmDialogRes(getActivity(), phone, R.string.call, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                IntentHelper.callPhone(getActivity(), "012345678900");
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The presenter is dropped here, so a later onResume skips loading until onActivityCreated
        // creates a new one.
        if (presenter != null) {
            presenter.unsubscribe();
            presenter = null;
        }
    }

    @Override
    public void setPresenter(PayContract.Presenter presenter) {
        // A null presenter is rejected by Gson's internal precondition check, which throws.
        this.presenter = $Gson$Preconditions.checkNotNull(presenter);
    }

    @Override
    public void requestStart() {
        // Posting delays the spinner until the view is ready. Only page 1 loads show it, so
        // load-more relies on the adapter's own footer.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (page == 1) {
                    mSwipeRefreshLayout.setRefreshing(true);
                }
            }
        });
    }

    @Override
    public void requestComplete() {
        // The null check covers a response that arrives after onDestroyView has unbound the views.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showErrorMessage(String msg) {
        // Messages are dropped while the fragment is not visible.
        if (isVisible()) {
            SnackbarUtils.showSnackbar(getActivity(), msg);
        }
    }

    public int getPage() {
        return page;
    }


    @Override
    public void showOrders(List<MyOrderModel> orders, boolean hasMore) {
        // An empty page ends load-more, otherwise it completes; page still advances below.
        if (orders.isEmpty()) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
        // Page 1 replaces the list, and later pages are merged in through ListMergeUtils with the
        // hasMore flag.
        if (page == 1) {
            this.orders.clear();
            this.orders.addAll(orders);
        } else {
            ListMergeUtils.mergeOrders(this.orders, orders, hasMore, false);
        }
        // For example, after onResume loads page 1, page becomes 2, so the next load-more requests
        // page 2.
        page++;
        adapter.notifyDataSetChanged();

        // The empty view is set only when the list is still empty after merging, for example when
        // the first page has no orders.
        if (this.orders.size() == 0) {
            View emptyView = View.inflate(getActivity(), R.layout.view_order_empty, null);
            adapter.setEmptyView(emptyView);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onOrderDeleted(int position) {

    }


    @Override
    public void onLoadMoreRequested() {
        // Uses the page that the last showOrders advanced to. If a request never reaches
        // showOrders, page is not advanced and the same page is requested again.
        presenter.loadOrders(false, statuses, orderType, getPage());
    }


    @Override
    public void onStatusUpdated(int position) {

    }
}
