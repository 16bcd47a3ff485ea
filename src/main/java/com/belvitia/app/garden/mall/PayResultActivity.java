/*
 * Shows the outcome of paying for one order. onCreate reads the order id and type from the Intent
 * and registers this activity with a new MallPresenter as its order-detail view. When an id is
 * present, it then asks the presenter to load the order. The presenter drives the screen through
 * the PayContract.OrderDetailView callbacks: requestStart and requestComplete toggle the progress
 * bar, and showCancelResult or showRefundResult fill the result panel through showPayResult.
 */
package com.belvitia.app.garden.mall;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.internal.$Gson$Preconditions;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.booking.BookingOrderDetailsActivity;
import com.belvitia.app.garden.model.MessageEvent;
import com.belvitia.app.garden.model.MyOrderModel;
import com.belvitia.app.garden.utils.SnackbarUtils;
import com.belvitia.app.garden.utils.UiUtils;

import org.greenrobot.eventbus.EventBus;

public class PayResultActivity extends AppCompatActivity implements PayContract.OrderDetailView {
    private static final String TAG = "PayResultActivity";

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.cl_pay_result)
    View mViewPayResult;
    @BindView(R.id.iv_pay_result)
    ImageView mIvPayResult;
    @BindView(R.id.tv_pay_result)
    TextView mTvPayResult;
    @BindView(R.id.tv_pay_time)
    TextView mTvPayTime;
    @BindView(R.id.tv_payment_amount)
    TextView mTvPaymentAmount;
    @BindView(R.id.tv_amount_title)
    TextView mTvAmountTitle;
    /**
     * Assigned only through setPresenter/attachPresenter, so it stays null until the presenter
     * hands itself to this view.
     */
    private PayContract.Presenter presenter;

    private String orderId;
    private int orderType;
    private Unbinder unbinder;

    @Override
    public void setPresenter(Object presenter) {
        attachPresenter((PayContract.Presenter) presenter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pay_result);

        unbinder = ButterKnife.bind(this);

        setSupportActionBar(mToolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);

        UiUtils.setToolbarTitle(this, mToolbar, R.string.pay_result);
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());

        // When this id is null or empty, no detail is loaded; the check-order button still
        // forwards the same value.
        orderId = getIntent().getStringExtra("order_key");
        getIntent().getIntExtra("pay_type", -1);
        // Defaults to 0 when the extra is absent, which sends the check-order button to the mall
        // order screen; only 1 selects the booking screen.
        orderType = getIntent().getIntExtra("order_type", 0);

        new MallPresenter(this).attachOrderDetailView(this);

        if (!TextUtils.isEmpty(orderId)) {
            // This reads this.presenter, which only setPresenter assigns, so the attach call above
            // must already have supplied it.
            this.presenter.loadOrderDetail(orderId);

        }
    }

    /**
     * 查看订单和返回首页点击事件
     */
    @OnClick({R.id.action_check_order, R.id.action_to_home})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_check_order: {
                Intent intent;
                if(orderType == 1){
                    intent = new Intent(this, BookingOrderDetailsActivity.class);
                }else{
                    intent = new Intent(this, OrderDetailsActivity.class);
                }
                // Both detail screens read the id under "extra_order_id". finish() removes this
                // page, so Back from the details does not return here.
                intent.putExtra("extra_order_id", orderId);
                startActivity(intent);
                finish();
                break;
            }
            case R.id.action_to_home:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        // The presenter may never have been attached, hence the null check before unsubscribing.
        if (presenter != null)
            presenter.unsubscribe();
    }

    public void attachPresenter(PayContract.Presenter presenter) {
        // checkNotNull throws on null, so a missing presenter fails here rather than at first use.
        this.presenter = $Gson$Preconditions.checkNotNull(presenter);
    }

    @Override
    public void requestStart() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void requestComplete() {
        mProgressBar.setVisibility(View.GONE);
        runOnUiThread(() -> mViewPayResult.setVisibility(View.VISIBLE));
    }

    @Override
    public void showErrorMessage(String message) {
        SnackbarUtils.showSnackbar(this, message);
    }

    @Override
    public void showCancelResult(MyOrderModel order) {
        mViewPayResult.setVisibility(View.VISIBLE);
        // Hands a MessageEvent with code 2 and the paid order to EventBus.getDefault().post before
        // the screen is filled.
        EventBus.getDefault().post(new MessageEvent(2, order));
        showPayResult(order, 0);
    }

    @Override
    public void showRefundResult(MyOrderModel order) {
        showPayResult(order, 1);
    }

    // resultCode 0 means the payment succeeded, anything else that it failed
    private void showPayResult(MyOrderModel order, int resultCode) {
        mViewPayResult.setVisibility(View.VISIBLE);
        // With resultCode 0 the screen shows the success image and text, the payment-amount title
        // and the price formatted through goods_price4; for example, a price of 12.5 is passed in
        // as the string "12.5". Any other code shows the failure image, the failure-reason title
        // and order.getReturnMsg() in the amount field.
        mIvPayResult.setImageResource(resultCode == 0 ? R.drawable.paysuccess : R.drawable.payfailed);
        mTvPayResult.setText(resultCode == 0 ? R.string.pay_success : R.string.pay_error);
        mTvPayTime.setText(order.getAddTime());
        mTvAmountTitle.setText(resultCode == 0 ? R.string.payment_amount : R.string.reason_of_failure);
        mTvPaymentAmount.setText(resultCode == 0 ? String.format(getString(R.string.goods_price4), "" + order.getOrderPrice()) : order.getReturnMsg());
    }
}
