/*
 * Shows one tab of booking orders as a paged, swipe-refreshable list and acts as the order view
 * that the booking presenter calls back. The tab index from the arguments picks a status filter.
 * onActivityCreated builds the adapter, wires the click listeners and asks the presenter for the
 * first page, and each showOrders callback merges the results and advances the page. Order actions
 * such as pay, cancel, comment and delete go through the presenter. Status results come back in
 * onOrderStatusChanged, which posts a MessageEvent that every registered list applies in
 * onMessageEvent, this one included; clickedPosition ties an action to the row its result must
 * update.
 */
package com.belvitia.app.garden.booking;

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

public class BookingOrderListFragment extends Fragment implements
        BaseQuickAdapter.RequestLoadMoreListener, BookingContract.OrderView {

    private static final String TAG = "BookingOrderListFragment";

    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    private Unbinder unbinder;

    private BookingContract.BookingPresenter presenter;

    private List<MyOrderModel> orders = new ArrayList<>();

    /**
     * Tab index from the arguments. Tab 0 is handled differently throughout: loads pass true for
     * it, merges are told about it, and status changes update its rows in place instead of
     * removing them.
     */
    private int position;
    /**
     * Row last acted on, set by child-button clicks and by matching events; onOrderStatusChanged
     * and updateOrderStatus read it, so it must still point at the same order when the result
     * arrives.
     */
    private int clickedPosition;
    /**
     * One-element status array passed to every load, filled once in onCreate from the tab index.
     */
    private int[] statusFilter = new int[1];
    private BookingOrderAdapter adapter;

    /**
     * True from showOrderLoading until requestComplete or onOrderStatusChanged; while it is set,
     * child-button clicks are ignored.
     */
    private boolean loading;

    /**
     * Next page to request; it starts at 1, goes up after every showOrders and goes back to 1 on
     * pull-to-refresh.
     */
    private int page = 1;

    @Override
    public void setPresenter(Object presenter) {
        setPresenterTyped((BookingContract.BookingPresenter) presenter);
    }

    /**
     * Stores the tab index under extra_position, which onCreate reads back.
     */
    public static BookingOrderListFragment newInstance(int pos) {
        Bundle args = new Bundle();
        args.putInt("extra_position", pos);
        BookingOrderListFragment fragment = new BookingOrderListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            position = getArguments().getInt("extra_position");
            // maps the tab position to the order status used as filter
            if (position == 1) {
                statusFilter[0] = 0;
            } else if (position == 2) {
                statusFilter[0] = 2;
            } else if (position == 3) {
                statusFilter[0] = 4;
            } else {
                // Tab 0 and any index above 3 use the index itself as the status, so tab 0 filters
                // on status 0 just as tab 1 does; for example, tab 3 maps to status 4.
                statusFilter[0] = position;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_order_list, container, false);
        // Binding happens here so that onActivityCreated finds the views; the unbinder is released
        // in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mSwipeRefreshLayout.setColorSchemeColors(
                ContextCompat.getColor(getContext(), R.color.colorPrimary));

        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new BookingOrderAdapter(orders);
        // The load-more listener is tied to the recycler view, so scrolling to the end calls
        // onLoadMoreRequested.
        adapter.setLoadMoreView(new BookingLoadMoreView());
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(adapter);

        // Listeners are attached after the adapter exists, because setupListeners registers on it.
        setupListeners();

        // A fresh presenter is made for each view and replaces any presenter given through
        // setPresenter.
        presenter = new BookingPresenterImpl(getActivity());
        presenter.attachOrderView(this);

        // page is not reset here, so a view rebuilt for the same fragment instance continues from
        // the current page value.
        presenter.loadOrders(position == 0, statusFilter, getPage());
    }

    private void setupListeners() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), BookingOrderDetailsActivity.class);
                intent.putExtra("extra_order_model", orders.get(position));
                startActivity(intent);
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // Buttons do nothing while a list or status request is in flight.
                if (loading) return;
                // Remembered so that onOrderStatusChanged can find this row when the presenter
                // answers.
                clickedPosition = position;
                final MyOrderModel model = orders.get(position);
                final int orderStatus = model.getOrderStatus();
                final String orderNo = model.getOrderNo();
                switch (view.getId()) {
                    case R.id.action_green:
                        // The green button shows the pay dialog for status 0 and opens the comment
                        // screen for status 4; other statuses ignore it.
                        if (orderStatus == 0) {
                            final PayDialog dialog = PayDialog.newInstance(model.getOrderPrice(),
                                    model.getLeftTime(), model.getOrderNo(), 2, false);
                            dialog.show(getChildFragmentManager(), "PAY");
                            // The listener is set after show(). Only a result of type 3 with a
                            // non-zero result opens the pay result screen, keyed by the order
                            // number captured above.
                            dialog.setResultListener(new PayDialog.PayResultListener() {
                                @Override
                                public void onPayResult(int type, int result) {
                                    if (type == 3 && result != 0) {
                                        Intent intent = new Intent(getActivity(), PayResultActivity.class);
                                        intent.putExtra("order_key", orderNo);
                                        intent.putExtra("order_type", 1);
                                        intent.putExtra("pay_type", 2);
                                        startActivity(intent);
                                    }
                                }
                            });
                        } else if (orderStatus == 4) {
                            Intent intent = new Intent(getActivity(), PostCommentActivity.class);
                            intent.putExtra("extra_order", orders.get(position));
                            startActivity(intent);
                        }
                        break;
                    case R.id.action_gray:
                        // Cancelling is only offered for status 0 and asks for confirmation first;
                        // the presenter then requests status 1 and answers through
                        // onOrderStatusChanged.
                        if (orderStatus == 0) {
                            DialogUtils.showMessageDialog(getActivity(),
                                    R.string.confirm_to_cancel_order,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            presenter.changeOrderStatus(orderNo, 1);
                                        }
                                    });
                        }
                        break;
                    case R.id.action_delete:
                        DialogUtils.showConfirmDialog(getActivity(), "", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Passes the adapter row along so that onOrderDeleted removes that
                                // same index.
                                presenter.deleteOrder(orderNo, position);
                            }
                        });
                        break;
                }
            }
        });

        // Tapping an image in a row opens the same details screen as tapping the row; the image
        // index is not used.
        adapter.setListener(new ImageItemClickListener() {
            @Override
            public void onImageClick(int position, int index) {
                Intent intent = new Intent(getActivity(), BookingOrderDetailsActivity.class);
                intent.putExtra("extra_order_model", orders.get(position));
                startActivity(intent);
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page first makes requestStart show the refresh spinner and marks the
                // next result as page 1.
                page = 1;
                // Here position is the tab index field, because this listener has no parameter of
                // that name.
                presenter.loadOrders(position == 0, statusFilter, 1);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onActivityCreated makes a new presenter for the next view.
        presenter.unsubscribe();
        unbinder.unbind();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration lasts from onAttach to onDetach, so events are received even while the
        // fragment has no view.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The null check covers a detach before any presenter was created; setting it to null
        // makes a repeated detach skip the call.
        if (presenter != null) {
            presenter.unsubscribe();
            presenter = null;
        }
        EventBus.getDefault().unregister(this);
    }

    public void setPresenterTyped(BookingContract.BookingPresenter presenter) {
        // Rejects null with a NullPointerException before storing the presenter.
        this.presenter = $Gson$Preconditions.checkNotNull(presenter);
    }

    @Override
    public void requestStart() {
        // Posted to the UI queue. Only the first page shows the pull-to-refresh spinner; later
        // pages rely on the adapter's load-more footer.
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
        // Clears both indicators and the loading guard, whichever of them was active.
        mSwipeRefreshLayout.setRefreshing(false);
        mProgressBar.setVisibility(View.GONE);
        loading = false;
    }

    @Override
    public void showErrorMessage(String message) {
        // Errors appear only while the fragment is visible, so tabs that are not showing stay
        // silent.
        if (isVisible()) {
            SnackbarUtils.showSnackbar(getActivity(), message);
        }
    }

    public int getPage() {
        return page;
    }

    @Override
    public void showOrders(List<MyOrderModel> orders, boolean reset) {
        // An empty page tells the adapter there is no more data, so it stops asking; otherwise the
        // footer resets for the next request.
        if (orders.isEmpty()) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
        // page goes up even for an empty result. For example, after page 1 returns rows and page 2
        // returns none, page is 3 and load-more has ended.
        page++;
        // Merging is done by ListMergeUtils with the reset flag and whether this is tab 0; the
        // adapter is notified afterwards.
        ListMergeUtils.mergeOrders(this.orders, orders, reset, position == 0);
        adapter.notifyDataSetChanged();

        // The empty view is installed only when the merged list is empty, not merely this page.
        if (this.orders.size() == 0) {
            adapter.setEmptyView(View.inflate(getActivity(), R.layout.view_order_empty, null));
        }
    }

    @Override
    public void showOrderLoading() {
        mProgressBar.setVisibility(View.VISIBLE);
        loading = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Tags 2 and 3 both carry an updated order and are handled the same way; tag 4 replaces
        // the stored copy without touching status. Rows are matched with List.contains and
        // indexOf, so MyOrderModel equality decides which row is updated.
        if (messageEvent.tag == 2) {
            MyOrderModel model = (MyOrderModel) messageEvent.obj;
            if (orders.contains(model)) {
                // Points clickedPosition at the matching row, because updateOrderStatus works from
                // that field.
                clickedPosition = orders.indexOf(model);
                updateOrderStatus(model.getOrderStatus());
            }
        } else if (messageEvent.tag == 3) {
            MyOrderModel order = (MyOrderModel) messageEvent.obj;
            if (orders.contains(order)) {
                clickedPosition = orders.indexOf(order);
                updateOrderStatus(order.getOrderStatus());
            }
        } else if (messageEvent.tag == 4) {
            MyOrderModel order = (MyOrderModel) messageEvent.obj;
            if (orders.contains(order)) {
                // This local position shadows the tab index field.
                int position = orders.indexOf(order);
                orders.set(position, order);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onOrderStatusChanged(int status) {
        // Every answer ends the loading state first, including -1, which changes nothing else.
        mProgressBar.setVisibility(View.GONE);
        loading = false;
        switch (status) {
            case -1:
                break;
            // Status 4 shows a toast and then falls through to the default update.
            case 4:
                ToastUtils.showToast(getActivity(), R.string.confirm_receipt_success);
            default:
                // Writes the new status into the row that was acted on and broadcasts it as tag 3.
                // This fragment receives it too and applies it through updateOrderStatus; for
                // example, a cancel sends 1, the model gets "1", and a filtered tab then drops the
                // row.
                MyOrderModel model = orders.get(clickedPosition);
                model.setOrderStatus(status + "");
                EventBus.getDefault().post(new MessageEvent(3, model));
        }
    }

    @Override
    public void onOrderDeleted(int position) {
        // Shows a fixed success toast, then removes the row index that the delete started with.
        ToastUtils.showToast(getActivity(), "删除订单成功!");
        orders.remove(position);
        adapter.notifyItemRemoved(position);
    }

    /**
     * Applies a status change to the row at clickedPosition.
     */
    private void updateOrderStatus(int orderStatus) {
        // Tab 0 keeps the row and updates its status; every other tab removes it from the list.
        if (position == 0) {
            orders.get(clickedPosition).setOrderStatus(orderStatus + "");
            adapter.notifyDataSetChanged();
        } else {
            orders.remove(clickedPosition);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Requests the page that showOrders last advanced to, with the same filter as the first
        // load.
        presenter.loadOrders(position == 0, statusFilter, getPage());
    }
}
