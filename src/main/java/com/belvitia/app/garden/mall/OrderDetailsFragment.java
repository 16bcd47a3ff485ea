/*
 * Shows one order's details. A header holds the status image, status text, pay countdown and
 * delivery or pickup address, followed by the goods list, a footer with store, order number, time
 * and amounts, and a bottom bar of up to two status-dependent actions. An order passed in the
 * arguments is drawn at once; the presenter then reloads it and calls back showOrderDetail. Later
 * status changes arrive through onStatusUpdated, the local countdown or EventBus events. A
 * presenter must be attached before onActivityCreated, and every render writes into headerView,
 * footerView and the bound buttons.
 */
package com.belvitia.app.garden.mall;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.google.gson.internal.$Gson$Preconditions;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.customviews.PayDialog;
import com.belvitia.app.garden.model.AddressModel;
import com.belvitia.app.garden.model.MessageEvent;
import com.belvitia.app.garden.model.MyOrderModel;
import com.belvitia.app.garden.model.OrderGoodsModel;
import com.belvitia.app.garden.utils.DateUtils;
import com.belvitia.app.garden.utils.DialogUtils;
import com.belvitia.app.garden.utils.IntentHelper;
import com.belvitia.app.garden.utils.SnackbarUtils;
import com.belvitia.app.garden.utils.StringUtils;
import com.belvitia.app.garden.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderDetailsFragment extends Fragment
    implements PayContract.OrderListView, PayContract.MyOrderView {

  private static final String TAG = "OrderDetailsFragment";

  /**
   * Indexed by order status; the ten entries cover statuses 0 to 9, so updateStatus clamps larger
   * values before indexing.
   */
  private static final int[] statusImages =
      new int[] { R.drawable.status_pendingpayment, R.drawable.status_colse,
          R.drawable.status_pendingshipment, R.drawable.status_pendingrecieved,
          R.drawable.status_successed, R.drawable.status_successed,
          R.drawable.status_refunds, R.drawable.status_refundscomplete,
          R.drawable.status_take, R.drawable.status_refundsfailed
      };

  private Unbinder unbinder;

  @BindView(R.id.recyclerview)  RecyclerView mRecyclerView;
  @BindView(R.id.progressBar) ProgressBar mProgressBar;
  @BindView(R.id.view_bottom) View mBottomView;
  @BindView(R.id.action_green)  TextView mTvActionGreen;
  @BindView(R.id.action_gray) TextView mTvActionGary;

  private PayContract.Presenter presenter;
  private OrderDetailsAdapter adapter;
  private String orderId;
  private MyOrderModel order;
  /**
   * Backing list handed to the adapter; refreshOrder clears and refills this same instance, so the
   * adapter sees new goods without being rebuilt.
   */
  private List<OrderGoodsModel> goods = new ArrayList<>();
  private View headerView;
  private View footerView;
  /**
   * Remaining countdown ticks, taken from the order's left time and decremented once per handler
   * message.
   */
  private int countdown;
  private TextView countdownView;
  private String[] statusNames;
  private String[] payMethods;

  /**
   * Entry point for the presenter; the cast throws ClassCastException unless a
   * PayContract.Presenter is passed.
   */
  @Override public void setPresenter(Object presenter) {
    attachPresenter((PayContract.Presenter) presenter);
  }

  /**
   * Stores the id and model under the same keys the hosting activity reads from its intent; either
   * may be null.
   */
  public static OrderDetailsFragment newInstance(String orderId, MyOrderModel order) {
    Bundle args = new Bundle();
    args.putString("extra_order_id", orderId);
    args.putSerializable("extra_order_model", order);
    OrderDetailsFragment fragment = new OrderDetailsFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      orderId = getArguments().getString("extra_order_id");
      order = (MyOrderModel) getArguments().getSerializable("extra_order_model");
    }
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_order_details, container, false);
    unbinder = ButterKnife.bind(this, root);
    return root;
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Registered here and unregistered in onDetach.
    EventBus.getDefault().register(this);
    statusNames = getResources().getStringArray(R.array.order_status);
    payMethods = getResources().getStringArray(R.array.pay_method);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    adapter = new OrderDetailsAdapter(goods);

    // Header and footer are kept in fields because refreshOrder and updateStatus look up their
    // child views again on every render.
    headerView = View.inflate(getActivity(), R.layout.order_details_head, null);
    adapter.addHeaderView(headerView);
    footerView = View.inflate(getActivity(), R.layout.order_details_foot, null);
    adapter.addFooterView(footerView);

    mRecyclerView.setAdapter(adapter);

    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        OrderGoodsModel goods = OrderDetailsFragment.this.goods.get(position);
        IntentHelper.startGoodsDetailsFromOrder(getActivity(), goods);
      }
    });

    // With a passed-in order the screen draws immediately and still reloads by its order number.
    // Otherwise only the id is known, and nothing is drawn until showOrderDetail arrives.
    if (order != null) {
      refreshOrder();
      presenter.loadOrderRecord(order.getOrderNo());
    } else {
      presenter.loadOrderRecord(orderId);
    }
  }

  /**
   * Both action buttons end here, and what each does depends on the current order status, so order
   * must already be set.
   */
  @OnClick({ R.id.action_green, R.id.action_gray }) public void onClick(View view) {
    switch (view.getId()) {
      case R.id.action_gray:
        // The gray button acts only for status 0, where updateStatus labels it cancel order;
        // confirming sends 1 to changeOrderStatus.
        if (order.getOrderStatus() == 0) {
          DialogUtils.showMessageDialog(getActivity(), R.string.confirm_to_cancel_order,
              new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialogInterface, int i) {
                  presenter.changeOrderStatus(order.getOrderNo(), 1);
                }
              });
        }

        break;
      case R.id.action_green: {
        int orderStatus = order.getOrderStatus();
        // Statuses 3 and 8 carry the confirm-receipt label, and confirming sends 4. Status 4 opens
        // the comment screen, and status 0 opens the pay dialog.
        if (orderStatus == 3
            || orderStatus == 8) {
          DialogUtils.showMessageDialog(getActivity(), R.string.confirm_to_receipt,
              new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialogInterface, int i) {
                  presenter.changeOrderStatus(order.getOrderNo(), 4);
                }
              });
        } else if (orderStatus == 4) {
          Intent intent = new Intent(getActivity(), PostCommentActivity.class);
          intent.putExtra("extra_order", order);
          startActivity(intent);
        } else if (orderStatus == 0) {
          // The dialog gets the order's price, remaining time and number; its outcome comes back
          // through the listener set just below.
          PayDialog payDialog =
              PayDialog.newInstance(order.getOrderPrice(), order.getLeftTime(), order.getOrderNo(),
                  0, false);
          payDialog.show(getChildFragmentManager(), "PAY");
          payDialog.setResultListener(new PayDialog.PayResultListener() {
            @Override public void onPayResult(int result, int payType) {
              // Only result 3 with a non-zero pay type opens the result screen; any other outcome
              // leaves this screen as it is.
              if (result == 3 && payType != 0) {
                Intent intent = new Intent(getActivity(), PayResultActivity.class);
                intent.putExtra("order_key", order.getOrderNo());
                intent.putExtra("pay_type", 2);
                startActivity(intent);
              }
            }
          });
        }
      }
      break;
    }
  }

  /**
   * Only tags 2 and 3 change the header. This fragment also receives the tag 3 events it posts
   * itself, which repeats the status update it has just drawn.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onMessageEvent(MessageEvent event) {
    if (event.tag == 3 || event.tag == 2) {
      MyOrderModel order = (MyOrderModel) event.obj;
      updateStatus(order.getOrderStatus());
    }
  }

  /**
   * Redraws everything from order: refills goods, header status and address, and footer lines,
   * then notifies the adapter. It needs headerView, footerView and adapter, so it must not run
   * before onActivityCreated.
   */
  private void refreshOrder() {
    List<OrderGoodsModel> list = order.getGoodsJsonList();
    goods.clear();
    goods.addAll(list);

    AddressModel model = order.getAddrJson();
    int orderStatus = order.getOrderStatus();

    // countdownView is set before updateStatus, which hides it for any status other than 0.
    countdownView = headerView.findViewById(R.id.tv_countdown);

    updateStatus(orderStatus);

    // The address block is shown only when the order carries an address; otherwise these views
    // keep their layout defaults.
    if (model != null) {
      (headerView.findViewById(R.id.space)).setVisibility(View.VISIBLE);
      (headerView.findViewById(R.id.view_bottom)).setVisibility(View.VISIBLE);
      (headerView.findViewById(R.id.name_layout)).setVisibility(View.VISIBLE);
      (headerView.findViewById(R.id.address_layout)).setVisibility(View.VISIBLE);
      (headerView.findViewById(R.id.tv_store_address)).setVisibility(
          TextUtils.isEmpty(model.getStoreName()) ? View.GONE : View.VISIBLE);
      (headerView.findViewById(R.id.tv_store_name)).setVisibility(
          TextUtils.isEmpty(model.getStoreName()) ? View.GONE : View.VISIBLE);

      // A non-empty store name means pickup at a store, so store name and address are shown.
      // Otherwise the consignee name, phone and address are filled, and the default badge follows
      // isDefault.
      if (!TextUtils.isEmpty(model.getStoreName())) {
        ((TextView) (headerView.findViewById(R.id.tv_store_address))).setText(
            model.getStoreAddr());
        ((TextView) (headerView.findViewById(R.id.tv_store_name))).setText(model.getStoreName());
      } else {
        ((TextView) (headerView.findViewById(R.id.tv_shipping_name))).setText(
            model.getConsigneeName());
        ((TextView) (headerView.findViewById(R.id.tv_shipping_phone))).setText(
            model.getConsigneeTel());
        ((TextView) (headerView.findViewById(R.id.tv_shipping_address))).setText(
            model.getAddressText());
        (headerView.findViewById(R.id.tv_default)).setVisibility(
            model.isDefault() ? View.VISIBLE : View.GONE);
      }
    }

    ((TextView) (footerView.findViewById(R.id.tv_store_name))).setText(
        StringUtils.buildTwoToneText(getActivity(), 5,
            String.format(getString(R.string.order_store_name), order.getStoreName())));
    ((TextView) (footerView.findViewById(R.id.tv_order_id))).setText(StringUtils.buildTwoToneText(
        getActivity(), 5, String.format(getString(R.string.order_no), order.getOrderNo())));
    ((TextView) (footerView.findViewById(R.id.tv_order_time))).setText(
        StringUtils.buildTwoToneText(getActivity(), 5,
            String.format(getString(R.string.order_time), order.getAddTime())));
    ((TextView) (footerView.findViewById(R.id.tv_order_goods_price))).setText(
        StringUtils.buildTwoToneText(getActivity(), 5,
            String.format(getString(R.string.order_goods_price), order.getGoodsPrice() + "")));
    ((TextView) (footerView.findViewById(R.id.tv_order_shipping_costs))).setText(
        StringUtils.buildTwoToneText(getActivity(), 5,
            String.format(getString(R.string.order_shipping_costs), order.getOrderPostage() + "")));
    TextView couponView = footerView.findViewById(R.id.tv_order_coupon_info);
    couponView.setText(StringUtils.buildTwoToneText(getActivity(), 5,
        String.format(getString(R.string.order_coupon_info), order.getCardAmount() + "")));
    // The coupon line appears only when the card amount is non-zero.
    couponView.setVisibility(order.getCardAmount() == 0.0 ? View.GONE : View.VISIBLE);
    int payType = order.getPayType();
    TextView payTypeVew = footerView.findViewById(R.id.tv_order_pay_type);
    // Pay type -1 hides the line; any other value indexes payMethods directly, so it must lie
    // within that array.
    if (payType != -1) {
      payTypeVew.setVisibility(View.VISIBLE);
      payTypeVew.setText(StringUtils.buildTwoToneText(getActivity(), 5,
          String.format(getString(R.string.order_pay_method), payMethods[order.getPayType()])));
    } else {
      payTypeVew.setVisibility(View.GONE);
    }

    adapter.notifyDataSetChanged();
  }

  /**
   * Applies a status to the header, price line, countdown and action bar, and -1 leaves everything
   * unchanged. The clamped value is used throughout; for example, 12 draws the status 5 image and
   * name and hides both buttons.
   */
  private void updateStatus(int orderStatus) {
    if (orderStatus == -1) return;
    // Statuses beyond the known images fall back to the "successed" status.
    int status = orderStatus > statusImages.length - 1 ? 5 : orderStatus;
    ((ImageView) (headerView.findViewById(R.id.iv_status))).setImageResource(statusImages[status]);
    ((TextView) (headerView.findViewById(R.id.tv_status))).setText(
        status <= 9 ? statusNames[status] : "");
    TextView priceView = footerView.findViewById(R.id.tv_order_price);
    if (status != 0) {
      priceView.setText(String.format(getString(R.string.order_amount), order.getOrderPrice() + ""));
    } else {
      priceView.setText(
          String.format(getString(R.string.order_amount2), order.getOrderPrice() + ""));
    }

    // Any status but 0 hides the countdown and removes the pending tick, which ends the tick
    // chain; handler may already be null after detaching.
    if (status != 0) {
      countdownView.setVisibility(View.GONE);
      if (handler != null) handler.removeMessages(100);
    }

    // Sets label, background and visibility of the two buttons to match what onClick does for each
    // status.
    switch (status) {
      case 0:
        mTvActionGreen.setVisibility(View.VISIBLE);
        mTvActionGary.setVisibility(View.VISIBLE);
        mTvActionGreen.setBackgroundResource(R.drawable.button_green3);
        mTvActionGreen.setText(R.string.to_pay);
        mTvActionGary.setText(R.string.cancel_order);
        break;

      case 1:
      case 2:
      case 5:
      case 6:
      case 7:
      case 9:
        mTvActionGreen.setVisibility(View.GONE);
        mTvActionGary.setVisibility(View.GONE);
        break;

      case 8:
      case 3:
        mTvActionGreen.setVisibility(View.VISIBLE);
        mTvActionGary.setVisibility(View.GONE);
        mTvActionGreen.setBackgroundResource(R.drawable.button_green4);
        mTvActionGreen.setText(R.string.confirm_receipt);
        break;

      case 4:
        mTvActionGreen.setVisibility(View.VISIBLE);
        mTvActionGary.setVisibility(View.GONE);
        mTvActionGreen.setBackgroundResource(R.drawable.button_green2);
        mTvActionGreen.setText(R.string.to_comment);
        break;
    }

    // The bottom bar is hidden when neither button shows, as with status 2.
    if (mTvActionGreen.getVisibility() == View.VISIBLE
        || mTvActionGary.getVisibility() == View.VISIBLE) {
      mBottomView.setVisibility(View.VISIBLE);
    } else {
      mBottomView.setVisibility(View.GONE);
    }
  }

  // Ticks the payment countdown once per second until it runs out.
  Handler handler = new Handler() {
    // Each message 100 is one tick. With a left time of 2, the first tick shows 1 and the second
    // shows 0; the third finds countdown 0 and calls onCountdownEnd, about three seconds after the
    // start.
    @Override public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case 100:
          // Once detached, the field is cleared, so later updateStatus calls skip removeMessages
          // and no further ticks are scheduled.
          if (isDetached()) {
            OrderDetailsFragment.this.handler = null;
            return;
          }
          if (countdown == 0) {
            onCountdownEnd();
          } else {
            countdown--;
            // Ticks continue only while the fragment is added; otherwise the chain stops without
            // calling onCountdownEnd.
            if (isAdded()) {
              handler.sendEmptyMessageDelayed(100, 1000);
              countdownView.setText(String.format(getString(R.string.pay_time_out_tips),
                  DateUtils.formatDuration(getActivity(), countdown)));
            }
          }
          break;

        default:
          break;
      }
    }
  };

  /**
   * Marks the order as status 1 locally, tells other subscribers through a tag 3 event, and
   * redraws with status 1, which hides the countdown and both buttons.
   */
  private void onCountdownEnd() {
    ToastUtils.showToast(getActivity(), R.string.order_time_out_tips);
    order.setOrderStatus("1");
    EventBus.getDefault().post(new MessageEvent(3, order));
    updateStatus(1);
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  /**
   * Unregisters the subscriber registered in onActivityCreated and lets the presenter unsubscribe;
   * presenter must be non-null here.
   */
  @Override public void onDetach() {
    super.onDetach();
    EventBus.getDefault().unregister(this);
    presenter.unsubscribe();
  }

  public void attachPresenter(PayContract.Presenter presenter) {
    // A null presenter throws NullPointerException here, at attach time, rather than on the first
    // load.
    this.presenter = $Gson$Preconditions.checkNotNull(presenter);
  }

  @Override public void requestStart() {
    mProgressBar.setVisibility(View.VISIBLE);
  }

  @Override public void requestComplete() {
    mProgressBar.setVisibility(View.GONE);
  }

  @Override public void showErrorMessage(String message) {
    SnackbarUtils.showSnackbar(getActivity(), message);
  }

  @Override public void onOrderDeleted(int tabId) {

  }

  @Override public void showLoading() {
    mProgressBar.setVisibility(View.VISIBLE);
  }

  @Override public void showOrders(List<MyOrderModel> list, boolean hasMoreOrders) {

  }

  /**
   * Replaces the order and redraws it. For status 0, a left time of 0 expires the order at once;
   * otherwise the countdown starts from the left time, with the first tick one second later.
   */
  @Override public void showOrderDetail(MyOrderModel order) {
    this.order = order;
    refreshOrder();
    if (order.getOrderStatus() == 0) {
      if (order.getLeftTime() == 0) {
        onCountdownEnd();
      } else {
        countdown = order.getLeftTime();
        countdownView.setVisibility(View.VISIBLE);
        handler.sendEmptyMessageDelayed(100, 1000);
      }
    }
  }

  /**
   * Receives a new status. For example, 4 shows the receipt-success toast and the to-comment
   * button, then stores the status on order as a string and posts it with tag 3.
   */
  @Override public void onStatusUpdated(int orderStatus) {
    mProgressBar.setVisibility(View.GONE);
    if (orderStatus == 1) {
      ToastUtils.showToast(getActivity(), R.string.cancel_order_success);
    } else if (orderStatus == 4) {
      ToastUtils.showToast(getActivity(), R.string.confirm_receipt_success);
    }
    updateStatus(orderStatus);
    order.setOrderStatus(orderStatus + "");
    EventBus.getDefault().post(new MessageEvent(3, order));
  }
}
