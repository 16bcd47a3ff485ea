/*
 * Shows a payment dialog for one order and hands the chosen payment method to a presenter. The
 * price, countdown seconds, order id, order type and recharge flag come from the arguments. A
 * main-thread Handler ticks once a second, lowering remainingSeconds and redrawing the tip text
 * until it reaches zero. The back key, the close button, the timeout and a payment result reported
 * by the presenter each stop the countdown, dismiss the dialog and make one call to
 * PayResultListener, with type 2, 2, 1 or 3. The close, timeout and payment paths call the
 * listener without a null check, so setResultListener must run before the dialog can reach them.
 */
package com.belvitia.app.garden.customviews;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.internal.$Gson$Preconditions;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.mall.MallPresenter;
import com.belvitia.app.garden.mall.PayContract;
import com.belvitia.app.garden.model.PayTypeModel;
import com.belvitia.app.garden.utils.DateUtils;
import com.belvitia.app.garden.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PayDialog extends DialogFragment implements PayContract.PayView {
    @BindView(R.id.tv_price)
    TextView mTvPrice;

    @BindView(R.id.tv_time)
    TextView mTvTime;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    @BindView(R.id.action_confirm_pay)
    View mViewPay;

    private Unbinder unbinder;
    /**
     * Shared with PayTypeAdapter; the selection lives in each model's selected flag, so the click
     * handler and onClick both read and write this list.
     */
    private List<PayTypeModel> payTypes = new ArrayList<>();
    private PayTypeAdapter adapter;
    private double price;
    /**
     * Counts down once per tick; the first tick that finds it at zero ends the dialog as a
     * timeout.
     */
    private int remainingSeconds; //剩余秒数
    private String orderId; //订单ID
    private int orderType; //订单类型
    private boolean recharge; //是否为充值

    private PayResultListener resultListener;

    private PayContract.Presenter presenter;

    /**
     * Values travel in the arguments Bundle so they are still there when the fragment is
     * recreated; onCreate reads them back under the same keys, which must match exactly.
     */
    public static PayDialog newInstance(double price, int remainingSeconds, String orderId, int orderType
            , boolean recharge) {
        Bundle args = new Bundle();
        args.putDouble("EXTRA_PRICE", price);
        args.putInt("EXTRA_TIME", remainingSeconds);
        args.putString("EXTRA_ORDER_ID", orderId);
        args.putInt("EXTRA_ORDER_TYPE", orderType);
        args.putBoolean("EXTRA_RECHARGE", recharge);
        PayDialog fragment = new PayDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getTheme() in onCreateDialog returns the theme set here, so the custom Dialog below is
        // built frameless with this theme.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
        if (getArguments() != null) {
            price = getArguments().getDouble("EXTRA_PRICE");
            remainingSeconds = getArguments().getInt("EXTRA_TIME");
            orderId = getArguments().getString("EXTRA_ORDER_ID");
            orderType = getArguments().getInt("EXTRA_ORDER_TYPE");
            recharge = getArguments().getBoolean("EXTRA_RECHARGE");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getActivity() != null) {
            // An anonymous Dialog subclass lets the back key act as cancel. The pending tick is
            // removed first, so no timeout can fire after the cancel has been reported.
            return new Dialog(getActivity(), getTheme()) {
                @Override
                public void onBackPressed() {
                    // Back键默认为关闭
                    ToastUtils.showToast(getActivity(), R.string.cancel_pay);
                    if (countdownHandler != null)
                        countdownHandler.removeMessages(MSG_TIME);
                    if (resultListener != null)
                        resultListener.onPayResult(2, -1); // 返回键同取消支付
                    dismiss();
                }
            };
        } else {
            // Without an activity there is no context for the custom Dialog, so the default dialog
            // is used and back keeps its default behaviour.
            return super.onCreateDialog(savedInstanceState);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // getDialog() is already set here because onCreateDialog runs before onCreateView; the
        // transparent window lets the layout's own background show.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View root = inflater.inflate(R.layout.dialog_pay, container, false);
        // Fills the @BindView fields and wires the click handlers through PayDialog_ViewBinding;
        // the returned Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This tip text is rebuilt with the same format on every tick, so the two places must stay
        // in step.
        mTvTime.setText(String.format(getString(R.string.pay_tips),
                DateUtils.formatDuration(getActivity(),
                        remainingSeconds)));
        // Concatenation uses Double's default text, e.g. 12.5 shows as "12.5" and 10 shows as
        // "10.0".
        mTvPrice.setText(price + "");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A recharge offers TYPE_WECHAT_PAY and TYPE_ALIPAY; an order offers TYPE_BALANCE and
        // TYPE_DISTRIBUTION. The first entry starts selected, so confirm works without a tap.
        if (recharge) {
            payTypes.add(new PayTypeModel(PayTypeModel.TYPE_WECHAT_PAY, true));
            payTypes.add(new PayTypeModel(PayTypeModel.TYPE_ALIPAY, false));
        } else {
            payTypes.add(new PayTypeModel(PayTypeModel.TYPE_BALANCE, true));
            payTypes.add(new PayTypeModel(PayTypeModel.TYPE_DISTRIBUTION, false));
        }
        adapter = new PayTypeAdapter(payTypes);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Keeps a single selection. Tapping position 1 of 2 sets item 0 to false and item
                // 1 to true, then every row is redrawn.
                for (int i = 0; i < payTypes.size(); i++) {
                    payTypes.get(i).setSelected(i == position);
                }
                PayDialog.this.adapter.notifyDataSetChanged();
            }
        });
        presenter = new MallPresenter(getActivity());
        presenter.attachPaymentView(this);
        // The first tick comes one second after display. With remainingSeconds 3, the ticks at 1
        // s, 2 s and 3 s bring it to 0, and the tick at 4 s reports the timeout.
        countdownHandler.sendEmptyMessageDelayed(MSG_TIME, 1000);
    }

    private final static int MSG_TIME = 100;
    @SuppressLint("HandlerLeak")
    Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_TIME) {
                // Once detached, the handler field is nulled, so the cancel and result paths skip
                // removeMessages and ticking stops.
                if (isDetached()) {
                    countdownHandler = null;
                    return;
                }

                // A timeout reports type 1 with code -1 and dismisses; no further tick is
                // scheduled.
                if (remainingSeconds == 0) {
                    ToastUtils.showToast(getActivity(), R.string.payment_overtime_tips);
                    resultListener.onPayResult(1, -1); // 支付超时回调
                    PayDialog.this.dismiss();
                } else {
                    remainingSeconds--;
                    // The next tick is scheduled only while the fragment is added; otherwise the
                    // countdown stops without reporting anything.
                    if (isAdded()) {
                        countdownHandler.sendEmptyMessageDelayed(MSG_TIME, 1000);
                        mTvTime.setText(String.format(getString(R.string.pay_tips),
                                DateUtils.formatDuration(getActivity(),
                                        remainingSeconds)));
                    }

                }
            }
        }
    };

    @OnClick({R.id.iv_close, R.id.action_confirm_pay})
    public void onClick(View v) {
        if (v.getId() == R.id.action_confirm_pay) {
            // -1 means no method is selected. The loop takes the first selected model's type.
            int type = -1;
            for (int i = 0; i < payTypes.size(); i++) {
                if (payTypes.get(i).isSelected()) {
                    type = payTypes.get(i).getType();
                    break;
                }
            }
            if (type == -1) {
                ToastUtils.showToast(getActivity(), "请选择支付方式");
                return;
            }
            // Only TYPE_WECHAT_PAY passes orderType to the presenter; the other three calls send
            // just the order id.
            if (type == PayTypeModel.TYPE_WECHAT_PAY) {
                presenter.wechatPay(orderId, orderType);
            } else if (type == PayTypeModel.TYPE_ALIPAY) {
                presenter.alipayPay(orderId);
            } else if (type == PayTypeModel.TYPE_BALANCE) {
                presenter.balancePay(orderId);
            } else if (type == PayTypeModel.TYPE_DISTRIBUTION) {
                presenter.commissionPay(orderId);
            }
        } else if (v.getId() == R.id.iv_close) {
            ToastUtils.showToast(getActivity(), R.string.cancel_pay);
            if (countdownHandler != null)
                countdownHandler.removeMessages(MSG_TIME);
            resultListener.onPayResult(2, -1); // 用户点击取消支付，回调
            PayDialog.this.dismiss();
        }
    }

    public void setResultListener(PayResultListener listener) {
        this.resultListener = listener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; after this, mTvTime and the other views are null.
        unbinder.unbind();
    }

    @Override
    public void setPresenter(PayContract.Presenter presenter) {
        // Replaces the presenter created in onActivityCreated and rejects null.
        this.presenter = $Gson$Preconditions.checkNotNull(presenter);
    }

    @Override
    public void requestStart() {
        // Between requestStart and requestComplete the spinner is visible and the confirm view
        // ignores clicks, so a second submit cannot start mid-request.
        mProgressBar.setVisibility(View.VISIBLE);
        mViewPay.setClickable(false);
    }

    @Override
    public void requestComplete() {
        mProgressBar.setVisibility(View.GONE);
        mViewPay.setClickable(true);
    }

    @Override
    public void showErrorMessage(String message) {
        ToastUtils.showToast(getActivity(), message);
    }

    @Override
    public void onPayResult(int payType, String serviceNumber) {
        if (countdownHandler != null)
            countdownHandler.removeMessages(MSG_TIME);
        PayDialog.this.dismiss();
        resultListener.onPayResult(3, payType); // 支付结果回调
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismiss path, so the presenter is unsubscribed whichever way the dialog
        // closes.
        presenter.unsubscribe();
    }

    public interface PayResultListener {
        /**
         * 支付结果回调
         *
         * @param type 1:支付超时   2:支付取消   3:支付回调
         * @param code 支付结果码，超时和取消时为 -1
         */
        void onPayResult(int type, int code);
    }
}
