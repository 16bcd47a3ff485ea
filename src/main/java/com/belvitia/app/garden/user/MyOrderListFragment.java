/*
 * Shows one tab of the order list, paging through orders fetched by a presenter and reacting to
 * taps on each card. The tab position is mapped to a status filter once in onCreate. Every load
 * passes that filter, whether this is tab 0, and the current page. The presenter answers through
 * requestStart, showLoading, showOrders, requestComplete, onStatusUpdated and onOrderDeleted,
 * which advance the page counter, clear the loading flag and edit the shared orders list. Status
 * changes are posted on EventBus, so every registered list fragment, this one included, updates or
 * drops the affected order.
 */
package com.belvitia.app.garden.user;

import android.content.Context;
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
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.internal.$Gson$Preconditions;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.customviews.BookingLoadMoreView;
import com.belvitia.app.garden.customviews.PayDialog;
import com.belvitia.app.garden.listener.ImageItemClickListener;
import com.belvitia.app.garden.mall.MallPresenter;
import com.belvitia.app.garden.mall.OrderDetailsActivity;
import com.belvitia.app.garden.mall.PayContract;
import com.belvitia.app.garden.mall.PayResultActivity;
import com.belvitia.app.garden.mall.PostCommentActivity;
import com.belvitia.app.garden.model.MessageEvent;
import com.belvitia.app.garden.model.MyOrderModel;
import com.belvitia.app.garden.utils.DialogUtils;
import com.belvitia.app.garden.utils.ListMergeUtils;
import com.belvitia.app.garden.utils.SnackbarUtils;
import com.belvitia.app.garden.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyOrderListFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener, PayContract.MyOrderView {
    private static final String TAG = "MyOrderListFragment";

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    private MyOrderAdapter adapter;
    private Unbinder unbinder;

    /**
     * The adapter shows this list, and click handlers and presenter callbacks index it with
     * adapter positions, so both must stay in the same order.
     */
    private List<MyOrderModel> orders = new ArrayList<>();
    /**
     * Holds the single status code sent with every load request; it is set from the tab position
     * in onCreate.
     */
    private int[] statusFilter = new int[1];
    /**
     * Holds the next page to request, starting at 1.
     */
    private int page = 1;
    private int position;
    private PayContract.Presenter presenter;
    /**
     * True from showLoading until requestComplete or onStatusUpdated; while it is set, button taps
     * on cards are ignored.
     */
    private boolean loading;
    /**
     * Holds the index of the order that a pending status reply or a status event will change;
     * onStatusUpdated and updateOrderStatus read it.
     */
    private int clickedPosition;

    @Override
    public void setPresenter(Object presenter) {
        // The cast fails for anything but a PayContract.Presenter, and attachPresenter rejects
        // null.
        attachPresenter((PayContract.Presenter) presenter);
    }

    public static MyOrderListFragment newInstance(int position) {

        // The tab position travels in the arguments, so it survives when the system recreates the
        // fragment.
        Bundle args = new Bundle();
        args.putInt("extra_position", position);

        MyOrderListFragment fragment = new MyOrderListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            position = getArguments().getInt("extra_position");
            // Tab 1 maps to 0, tab 4 to 8, tab 5 to 4, and any other tab to itself, e.g. tab 3
            // filters on 3. Without arguments both position and filter stay 0.
            if (position == 1) statusFilter[0] = 0;
            else if (position == 4) statusFilter[0] = 8;
            else if (position == 5) statusFilter[0] = 4;
            else statusFilter[0] = position;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_order_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // An earlier presenter, including one handed in through setPresenter, is unsubscribed and
        // replaced, so loads go through the MallPresenter made here.
        if (presenter != null) {
            presenter.unsubscribe();
        }
        presenter = new MallPresenter(getActivity());
        presenter.attachMyOrderView(this);

        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        adapter = new MyOrderAdapter(orders);
        adapter.setLoadMoreView(new BookingLoadMoreView());
        // Passing the RecyclerView lets the adapter call onLoadMoreRequested when the list is
        // scrolled to its end.
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(adapter);
        setupListeners();
        // 初始化数据
        presenter.loadOrders(position == 0, statusFilter, 0, getPage());
    }

    private void setupListeners() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter position indexes orders directly.
                Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                intent.putExtra("extra_order_model", orders.get(position));
                startActivity(intent);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // Ignoring taps while loading keeps clickedPosition from changing before the
                // pending status reply reads it.
                if (loading) return;
                clickedPosition = position;
                MyOrderModel model = orders.get(position);
                int status = model.getOrderStatus();
                final String orderNo = model.getOrderNo();
                switch (view.getId()) {
                    case R.id.action_green:
                        // The green button's action follows the same codes the adapter used to
                        // label it: 0 pays, 4 leads to a comment, 3 or 8 confirms receipt.
                        if (status == 0) {
                            PayDialog payDialog = PayDialog.newInstance(model.getOrderPrice(), model.getLeftTime(), model.getOrderNo(), 0, false);
                            payDialog.show(getChildFragmentManager(), "PAY");
                            payDialog.setResultListener(new PayDialog.PayResultListener() {
                                @Override
                                public void onPayResult(int status, int payMethod) {
                                    // Only result status 3 with a non-zero pay method opens the
                                    // result screen; any other result leaves the list as it is.
                                    if (status == 3 && payMethod != 0) {
                                        Intent intent = new Intent(getActivity(), PayResultActivity.class);
                                        intent.putExtra("order_key", orderNo);
                                        intent.putExtra("pay_type", 2);
                                        startActivity(intent);
                                    }
                                }
                            });
                        } else if (status == 4) {
                            Intent intent = new Intent(getActivity(), PostCommentActivity.class);
                            intent.putExtra("extra_order", orders.get(position));
                            startActivity(intent);
                        } else if (status == 3 || status == 8) {
                            DialogUtils.showMessageDialog(getActivity(), R.string.confirm_to_receipt, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The reply to this request arrives in onStatusUpdated and is
                                    // applied to clickedPosition.
                                    presenter.changeOrderStatus(orderNo, 4);
                                }
                            });
                        }
                        break;

                    case R.id.action_gray:
                        if (status == 0) {
                            DialogUtils.showMessageDialog(getActivity(), R.string.confirm_to_cancel_order, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    presenter.changeOrderStatus(orderNo, 1);
                                }
                            });
                        }
                        break;

                    case R.id.action_delete:
                        DialogUtils.showMessageDialog(getActivity(), R.string.confirm_to_delete_order, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The position captured at tap time comes back through
                                // onOrderDeleted, which removes that index.
                                presenter.deleteOrder(orderNo, position);
                            }
                        });
                        break;
                }
            }
        });

        adapter.setListener(new ImageItemClickListener() {
            @Override
            public void onImageClick(int position, int imgPos) {
                Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                intent.putExtra("extra_order_model", orders.get(position));
                startActivity(intent);
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh resets the page field to 1 and asks for that page; the reply
                // then increments the field.
                page = 1;
                presenter.loadOrders(position == 0, statusFilter, 0, getPage());
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the presenter on detach means onActivityCreated builds a fresh one if the
        // fragment is attached again.
        if (presenter != null) {
            presenter.unsubscribe();
            presenter = null;
        }
        EventBus.getDefault().unregister(this);
    }

    public void attachPresenter(PayContract.Presenter presenter) {
        this.presenter = $Gson$Preconditions.checkNotNull(presenter);
    }

    @Override
    public void requestStart() {
        // The check runs later from the view's message queue, and the spinner shows only when page
        // is 1, so a load-more request does not start it.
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
        // These null checks cover replies that arrive after onDestroyView has unbound the views.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
        loading = false;
    }

    @Override
    public void showErrorMessage(String msg) {
        if (isVisible()) {
            SnackbarUtils.showSnackbar(getActivity(), msg);
        }
    }

    public int getPage() {
        return page;
    }

    @Override
    public void showOrders(List<MyOrderModel> orders, boolean clear) {
        // An empty page ends load-more, yet page still increments: an empty reply for page 2
        // leaves page at 3.
        if (orders.isEmpty()) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
        page++;
        // The clear flag decides whether earlier orders are replaced, and whether this is tab 0
        // goes in as a separate flag.
        ListMergeUtils.mergeOrders(this.orders, orders, clear, position == 0);

        adapter.notifyDataSetChanged();
        if (this.orders.size() == 0) {
            adapter.setEmptyView(View.inflate(getActivity(), R.layout.view_order_empty, null));
        }
    }

    @Override
    public void showLoading() {
        mProgressBar.setVisibility(View.VISIBLE);
        loading = true;
    }

    @Override
    public void onLoadMoreRequested() {
        presenter.loadOrders(position == 0, statusFilter, 0, getPage());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Tag 2 updates the order only if it is in this list.
        if (event.tag == 2) {
            MyOrderModel newOrder = (MyOrderModel) event.obj;
            if (orders.contains(newOrder)) {
                clickedPosition = orders.indexOf(newOrder);
                updateOrderStatus(newOrder.getOrderStatus());
            }
        } else if (event.tag == 3) {
            // Tag 3 is what onStatusUpdated posts, so this fragment and any other registered tab
            // run updateOrderStatus for the same order, found through contains and indexOf.
            MyOrderModel newOrder = (MyOrderModel) event.obj;
            if (orders.contains(newOrder)) {
                clickedPosition = orders.indexOf(newOrder);
                updateOrderStatus(newOrder.getOrderStatus());
            }
        } else if (event.tag == 4) {
            // Tag 4 swaps in the event's object for the stored order instead of changing only its
            // status.
            MyOrderModel newOrder = (MyOrderModel) event.obj;
            if (orders.contains(newOrder)) {
                int index = orders.indexOf(newOrder);
                orders.set(index, newOrder);
                adapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onStatusUpdated(int status) {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
        loading = false;
        // A status of -1 skips the update. Any other value sets the status on the order at
        // clickedPosition and posts it as tag 3.
        if (status != -1) {
            if (status == 4) {
                ToastUtils.showToast(getActivity(), R.string.confirm_receipt_success);
            }
            MyOrderModel orderModel = orders.get(clickedPosition);
            orderModel.setOrderStatus(status + "");
            EventBus.getDefault().post(new MessageEvent(3, orderModel));
        }
    }

    @Override
    public void onOrderDeleted(int position) {
        ToastUtils.showToast(getActivity(), R.string.delete_order_success);
        // Removing by the index captured at tap time needs the list to be unchanged since the tap.
        orders.remove(position);
        adapter.notifyItemRemoved(position);
    }

    private void updateOrderStatus(int status) {
        // Tab 0 keeps the order and shows its new status, while every other tab removes it. For
        // example, an order confirmed as received leaves tab 4, which filters on 8.
        if (position == 0) {
            orders.get(clickedPosition).setOrderStatus("" + status);
            adapter.notifyDataSetChanged();
        } else {
            orders.remove(clickedPosition);
            adapter.notifyDataSetChanged();
        }
        if (orders.size() == 0) {
            adapter.setEmptyView(View.inflate(getActivity(), R.layout.view_order_empty, null));
        }
    }

}
