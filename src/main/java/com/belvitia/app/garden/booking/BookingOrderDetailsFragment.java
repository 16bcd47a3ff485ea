/*
 * Shows one booking order's details: its goods in a list, with a header for the status icon,
 * status text and payment countdown, and a footer for the order number, time, coupon, pay method
 * and amount, plus two action buttons whose meaning depends on the order status. Order data comes
 * first from the serialized order in the arguments (if any), then from the presenter's
 * loadOrderDetail result in showOrderDetail, and both paths go through fillOrderInfo and
 * updateStatus. Button actions go to the presenter, return through onOrderStatusChanged, and are
 * broadcast as MessageEvent tag 3. Incoming tag 2 or 3 events refresh only the status UI. For
 * unpaid orders (status 0), a Handler counts down the pay time each second and turns the order
 * into status 1 when it runs out. The presenter must be attached before onActivityCreated, which
 * calls it without a null check.
 */
package com.belvitia.app.garden.booking;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.customviews.PayDialog;
import com.belvitia.app.garden.mall.OrderDetailsFragment;
import com.belvitia.app.garden.mall.PayResultActivity;
import com.belvitia.app.garden.mall.PostCommentActivity;
import com.belvitia.app.garden.model.MessageEvent;
import com.belvitia.app.garden.model.MyOrderModel;
import com.belvitia.app.garden.model.OrderGoodsModel;
import com.belvitia.app.garden.utils.SnackbarUtils;
import com.belvitia.app.garden.utils.StringUtils;
import com.belvitia.app.garden.utils.ToastUtils;
import com.belvitia.app.garden.utils.DateUtils;
import com.belvitia.app.garden.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements both the detail view and the list view contracts; the list callbacks showOrders and
 * onOrderDeleted do nothing here.
 */
public class BookingOrderDetailsFragment extends Fragment implements BookingContract.OrderDetailView, BookingContract.OrderView {

    private static final String TAG = OrderDetailsFragment.class.getSimpleName();

    /**
     * Argument keys; newInstance writes them and onCreate reads them back, so both must use the
     * same constants.
     */
    private static final String extra_order_id = "extra_order_id";
    private static final String extra_order_info = "extra_order_model";

    private Unbinder unbinder;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.action_green)
    TextView mTvActionGreen;
    @BindView(R.id.action_gray)
    TextView mTvActionGary;
    @BindView(R.id.view_bottom)
    View mBottomView;

    /**
     * Indexed by order status in updateStatus; loaded from resources in onActivityCreated.
     */
    private String[] statusTexts;
    /**
     * Indexed by the order's payType in fillOrderInfo.
     */
    private String[] payMethods;
    /**
     * Eleven icons for statuses 0 to 10; updateStatus maps any higher status to 5 before indexing.
     */
    private static final int[] statusIcons = new int[]{R.drawable.status_pendingpayment, R.drawable.status_colse, R.drawable.status_bookingused, R.drawable.status_pendingrecieved,
            R.drawable.status_successed, R.drawable.status_successed, R.drawable.status_refunds, R.drawable.status_refundscomplete, R.drawable.status_take,
            R.drawable.status_refundsfailed, R.drawable.status_overdue};
    private BookingOrderDetailsAdapter adapter;
    private String orderId;
    private MyOrderModel order;
    /**
     * Shared with the adapter, so fillOrderInfo clears and refills this same list instead of
     * replacing it.
     */
    private List<OrderGoodsModel> goods = new ArrayList<>();

    private View headerView;
    private View footerView;
    /**
     * Found in fillOrderInfo; null until the first fill, while updateStatus uses it to hide the
     * countdown.
     */
    private TextView countdownView;

    private BookingContract.BookingPresenter presenter;

    @Override
    public void setPresenter(Object presenter) {
        attachPresenter((BookingContract.BookingPresenter) presenter);
    }

    /**
     * The order may be null, in which case only the id is used to load the details.
     */
    public static BookingOrderDetailsFragment newInstance(String orderId, MyOrderModel order) {
        Bundle bundle = new Bundle();
        bundle.putString(extra_order_id, orderId);
        bundle.putSerializable(extra_order_info, order);
        BookingOrderDetailsFragment fragment = new BookingOrderDetailsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            orderId = getArguments().getString(extra_order_id);
            order = (MyOrderModel) getArguments().getSerializable(extra_order_info);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_details, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Registered here and unregistered in onDetach. The view may be recreated without a
        // detach, so registration is skipped when already registered, since a second one throws.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        statusTexts = getResources().getStringArray(R.array.booking_order_status);
        payMethods = getResources().getStringArray(R.array.pay_method);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new BookingOrderDetailsAdapter(goods);
        // Header and footer are inflated once and kept, so fillOrderInfo and updateStatus can look
        // up their child views later.
        headerView = View.inflate(getActivity(), R.layout.booking_order_details_head, null);
        adapter.addHeaderView(headerView);
        footerView = View.inflate(getActivity(), R.layout.booking_order_details_foot, null);
        adapter.addFooterView(footerView);
        mRecyclerView.setAdapter(adapter);

        if (order != null) {  //如果有从列表中传过来的订单信息那就直接使用
            fillOrderInfo();
            // The passed-in order is shown at once and still reloaded by its order number, so
            // showOrderDetail later replaces it with fresh data.
            presenter.loadOrderDetail(order.getOrderNo());
        } else {
            presenter.loadOrderDetail(orderId);
        }


        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_dishes_title:
                    case R.id.tv_dishes_count:
                        // Flips the expanded state of that item's dish list and redraws the whole
                        // list.
                        goods.get(position).setShowDishes(!goods.get(position).isShowDishes());
                        BookingOrderDetailsFragment.this.adapter.notifyDataSetChanged();
                        break;
                }
            }
        });
    }

    @OnClick({R.id.action_gray, R.id.action_green})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_gray:
                // Only an unpaid order (status 0) can be cancelled; after the confirm dialog,
                // status 1 is requested.
                if (order.getOrderStatus() == 0) {
                    DialogUtils.showMessageDialog(getActivity(), R.string.confirm_to_cancel_order, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            presenter.changeOrderStatus(order.getOrderNo(), 1);
                        }
                    });
                }
                break;
            case R.id.action_green:
                // Status 4 opens the comment screen, status 3 confirms receipt, and status 0 opens
                // the pay dialog. Other statuses do nothing on this button.
                if (order.getOrderStatus() == 4) {
                    Intent intent = new Intent(getActivity(), PostCommentActivity.class);
                    intent.putExtra("extra_order", order);
                    startActivity(intent);
                } else if (order.getOrderStatus() == 3) {
                    presenter.changeOrderStatus(order.getOrderNo(), 4);
                } else if (order.getOrderStatus() == 0) {
                    PayDialog dialog = PayDialog.newInstance(order.getOrderPrice(), order.getLeftTime(), order.getOrderNo(), 2, false);
                    dialog.show(getChildFragmentManager(), "PAY");
                    // The result listener is attached after show, on the dialog instance that was
                    // just created.
                    dialog.setResultListener(new PayDialog.PayResultListener() {
                        @Override
                        public void onPayResult(int status, int type) {
                            // Opens the pay result screen only for result status 3 with a non-zero
                            // type; any other result leaves this screen as it is.
                            if (status == 3 && type != 0) {
                                Intent intent2 = new Intent(getActivity(), PayResultActivity.class);
                                intent2.putExtra("order_key", order.getOrderNo());
                                intent2.putExtra("order_type", 1);
                                intent2.putExtra("pay_type", 2);
                                startActivity(intent2);
                            }
                        }
                    });

                }
                break;
        }
    }

    /**
     * 接收eventbus传递回来的订单信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.tag == 3 || event.tag == 2) { //接收到返回的订单状态信息刷新状态UI
            // This local shadows the field, and the field is not updated here; only the header and
            // buttons change. Tag 3 events posted by this fragment itself also arrive here.
            MyOrderModel order = (MyOrderModel) event.obj;
            updateStatus(order.getOrderStatus());
        }
    }

    /**
     * Needs a non-null order and the inflated header and footer; it copies the goods, sets the
     * status UI and fills the footer lines.
     */
    private void fillOrderInfo() {
        List<OrderGoodsModel> goodsModel = order.getGoodsJsonList();
        goods.clear();
        goods.addAll(goodsModel);

        int status = order.getOrderStatus();
        countdownView = headerView.findViewById(R.id.tv_countdown);
        updateStatus(status);

        ((TextView) footerView.findViewById(R.id.tv_order_id)).setText(StringUtils.buildTwoToneText(getActivity(), 5, String.format(getString(R.string.order_no), order.getOrderNo())));
        ((TextView) footerView.findViewById(R.id.tv_order_time)).setText(StringUtils.buildTwoToneText(getActivity(), 5, String.format(getString(R.string.order_time), order.getAddTime())));
        TextView couponTextView = footerView.findViewById(R.id.tv_order_coupon_info);
        couponTextView.setText(StringUtils.buildTwoToneText(getActivity(), 5, String.format(getString(R.string.order_coupon_info), order.getCardAmount() + "")));
        // The coupon line is hidden when the card amount is 0.
        couponTextView.setVisibility(order.getCardAmount() != 0 ? View.VISIBLE : View.GONE);
        int payType = order.getPayType();
        TextView payTextView = footerView.findViewById(R.id.tv_order_pay_type);
        // A payType of -1 hides the pay method line; any other value is used as an index into
        // payMethods.
        if (payType != -1) {
            payTextView.setVisibility(View.VISIBLE);
            payTextView.setText(StringUtils.buildTwoToneText(getActivity(), 5, String.format(getString(R.string.order_pay_method), payMethods[order.getPayType()])));
        } else {
            payTextView.setVisibility(View.GONE);
        }
        // The header, footer and goods may all have changed, so the whole list is redrawn.
        adapter.notifyDataSetChanged();

    }

    /**
     * Status -1 is ignored. For example, status 12 is above 10 and becomes 5, so icon 5 and text 5
     * are shown and both buttons are hidden.
     */
    private void updateStatus(int status) {
        if (status == -1) return;
        if (status > statusIcons.length - 1) { //超出图标范围的状态按5显示
            status = 5;
        }
        ((ImageView) headerView.findViewById(R.id.iv_status)).setImageResource(statusIcons[status]);
        ((TextView) headerView.findViewById(R.id.tv_status)).setText(status <= 10 ? statusTexts[status] : "");
        TextView textView = footerView.findViewById(R.id.tv_order_price);
        // Only status 0 uses the second amount label.
        if (status != 0) {
            textView.setText(String.format(getString(R.string.order_amount), order.getOrderPrice() + ""));
        } else {
            textView.setText(String.format(getString(R.string.order_amount2), order.getOrderPrice() + ""));
        }

        // Leaving status 0 hides the countdown and drops the pending tick; each tick schedules the
        // next one, so this stops the loop.
        if (status != 0) {
            countdownView.setVisibility(View.GONE);
            if (countdownHandler != null) {
                countdownHandler.removeMessages(100);
            }
        }

        // Statuses 6, 7, 9 and 10 have no case, so the buttons keep whatever state they were last
        // given.
        switch (status) {
            case 0:
                mTvActionGreen.setVisibility(View.VISIBLE);
                mTvActionGary.setVisibility(View.VISIBLE);
                mTvActionGreen.setText(R.string.to_pay);
                mTvActionGary.setText(R.string.cancel_order);
                break;
            case 1:
            case 2:
            case 5:
                mTvActionGreen.setVisibility(View.GONE);
                mTvActionGary.setVisibility(View.GONE);
                break;
            case 3:
                mTvActionGreen.setVisibility(View.VISIBLE);
                mTvActionGary.setVisibility(View.GONE);
                mTvActionGreen.setText(R.string.confirm_receipt);
                break;
            case 4:
                mTvActionGreen.setVisibility(View.VISIBLE);
                mTvActionGary.setVisibility(View.GONE);
                mTvActionGreen.setText(R.string.to_comment);
                break;
            case 8:
                mTvActionGreen.setVisibility(View.GONE);
                mTvActionGary.setVisibility(View.GONE);
                break;

        }
        // The bottom bar is only shown here and never hidden, so once shown it stays visible.
        if (mTvActionGreen.getVisibility() == View.VISIBLE || mTvActionGary.getVisibility() == View.VISIBLE) {
            mBottomView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Seconds left to pay. Each message 100 tick decrements once, one second apart, and times out
     * only on the tick after reaching 0. For example, a left time of 3 shows 2, 1 and 0, and times
     * out about 4 s after showOrderDetail.
     */
    private int countDown;
    /**
     * A Handler built with no looper binds to the thread that creates the fragment, so ticks run
     * there.
     */
    Handler countdownHandler = new Handler() {

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 100) {
                // Once detached, the handler field is cleared and no further tick is scheduled.
                if (isDetached()) {
                    countdownHandler = null;
                    return;
                }

                if (countDown == 0) { //倒计时到了该状态就修改为已取消
                    onOrderTimeout();
                } else {
                    countDown--;
                    // When the fragment is not added, no tick is scheduled again, so the countdown
                    // stops without a timeout.
                    if (isAdded()) {
                        countdownHandler.sendEmptyMessageDelayed(100, 1000);
                        countdownView.setText(String.format(getString(R.string.pay_time_out_tips), DateUtils.formatDuration(getActivity(), countDown)));
                    }
                }
            }
        }
    };

    private void onOrderTimeout() {
        ToastUtils.showToast(getActivity(), R.string.order_time_out_tips);
        // The status is stored as a string, then tag 3 is broadcast, which also reaches this
        // fragment's onMessageEvent, and updateStatus(1) refreshes the UI directly.
        order.setOrderStatus("1");
        EventBus.getDefault().post(new MessageEvent(3, order));
        updateStatus(1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; onCreateView binds them again when the view is rebuilt.
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Paired with the isRegistered check in onActivityCreated.
        EventBus.getDefault().unregister(this);
        presenter.unsubscribe();
    }

    public void attachPresenter(BookingContract.BookingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void requestStart() {
        // Shown at the start of a presenter request and hidden in requestComplete or
        // onOrderStatusChanged.
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void requestComplete() {
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showErrorMessage(String error) {
        SnackbarUtils.showSnackbar(getActivity(), error);
    }
    @Override
    public void showOrderLoading() {

    }

    @Override
    public void showOrderDetail(MyOrderModel order) {
        // Replacing the field lets the buttons and the timeout act on the latest order.
        this.order = order;
        fillOrderInfo();
        if (order.getOrderStatus() == 0) {
            if (order.getLeftTime() == 0) { //支付倒计时已为零，直接按超时处理
                onOrderTimeout();
            } else {
                countDown = order.getLeftTime();
                countdownView.setVisibility(View.VISIBLE);
                // The first tick comes one second later; the countdown field starts from the
                // order's left time.
                countdownHandler.sendEmptyMessageDelayed(100, 1000);
            }
        }
    }

    @Override
    public void onOrderStatusChanged(int status) {
        mProgressBar.setVisibility(View.GONE);
        // A status of -1 leaves the order and UI unchanged.
        if (status != -1) {
            // Status 4 follows a confirmed receipt, so only that change shows a success toast.
            if (status == 4) {
                ToastUtils.showToast(getActivity(), R.string.confirm_receipt_success);
            }
            updateStatus(status);
            // The order's status is updated before the broadcast, so receivers of tag 3 get the
            // new status.
            order.setOrderStatus(status + "");
            EventBus.getDefault().post(new MessageEvent(3, order));
        }
    }

    @Override
    public void showOrders(List<MyOrderModel> orders, boolean hasMore) {

    }

    @Override
    public void onOrderDeleted(int position) {

    }
}
