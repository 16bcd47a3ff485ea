/*
 * Shows the outcome of a payment. It reads the order key, order type and a payment note from the
 * launching intent, then asks the presenter for the order detail and fills a result panel when the
 * presenter calls back. The presenter field is set only through setPresenter; a MallPresenter is
 * built and given this view during onCreate. showCancelResult and showRefundResult both go through
 * showResult, which picks the success or failure icon, text and amount line from its flag. The two
 * bottom buttons either open the order list on its second tab or go back.
 */
package com.belvitia.app.garden.user.scantopay;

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
import com.belvitia.app.garden.mall.MallPresenter;
import com.belvitia.app.garden.mall.PayContract;
import com.belvitia.app.garden.model.MessageEvent;
import com.belvitia.app.garden.model.MyOrderModel;
import com.belvitia.app.garden.utils.SnackbarUtils;
import com.belvitia.app.garden.utils.UiUtils;

import org.greenrobot.eventbus.EventBus;

public class QrPayResultActivity extends AppCompatActivity implements PayContract.OrderDetailView{
    private static final String TAG = QrPayResultActivity.class.getSimpleName();
    @BindView(R.id.tv_amount_title)
    TextView mTvAmountTitle;
    @BindView(R.id.tv_payment_amount)
    TextView mTvPaymentAmount;
    @BindView(R.id.tv_pay_time)
    TextView mTvPayTime;
    @BindView(R.id.tv_pay_result)
    TextView mTvPayResult;
    @BindView(R.id.iv_pay_result)
    ImageView mIvPayResult;
    @BindView(R.id.cl_pay_result)
    View mViewPayResult;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_payment_ps)
    TextView mPayPsTv;
    private Unbinder unbinder;
    /**
     * Taken from the order_key extra; when it is null or empty, no detail is requested.
     */
    private String orderKey;
    private PayContract.Presenter presenter;
    private int orderType;

    @Override
    public void setPresenter(PayContract.Presenter presenter) {
        attachPresenter(presenter);
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrpay_result);
        unbinder = ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The toolbar's own title is hidden and the title is set through UiUtils instead.
        UiUtils.setToolbarTitle(this, mToolbar, R.string.pay_result);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        orderKey = getIntent().getStringExtra("order_key");
        getIntent().getIntExtra("pay_type", -1);
        orderType = getIntent().getIntExtra("order_type", 0);
        MallPresenter mallPresenter = new MallPresenter(this);
        mallPresenter.attachOrderDetailView(this);
        if (!TextUtils.isEmpty(orderKey)) {
            presenter.loadOrderDetail(orderKey);
        }

        //付款描述需要从支付的时候传过来
        String payPs = getIntent().getStringExtra("payPs");

        // A missing payPs extra gives null, which the TextView shows as empty text.
        mPayPsTv.setText(payPs);
    }

    @OnClick({R.id.action_check_order, R.id.action_to_home})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_check_order:
                Intent paidIntent = new Intent(this,ScanToPayActivity.class);
                // Position 1 selects ScanToPayActivity's second tab, the one built for status 4.
                paidIntent.putExtra("currentPayPosition",1);
                startActivity(paidIntent);
                // finish closes this screen so that going back from the order list does not return
                // here.
                finish();
                break;
            case R.id.action_to_home:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        // The presenter stays null if none was ever attached, so it is checked before
        // unsubscribing.
        if (presenter != null) {
            presenter.unsubscribe();
        }
    }

    public void attachPresenter(PayContract.Presenter presenter) {
        // checkNotNull throws NullPointerException on null.
        this.presenter = $Gson$Preconditions.checkNotNull(presenter);
    }

    @Override
    public void requestStart() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void requestComplete() {
        mProgressBar.setVisibility(View.GONE);
        // runOnUiThread runs the change at once when already on the UI thread and queues it there
        // otherwise.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mViewPayResult.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void showErrorMessage(String message) {
        SnackbarUtils.showSnackbar(this, message);
    }

    @Override
    public void showCancelResult(MyOrderModel model) {
        mViewPayResult.setVisibility(View.VISIBLE);
        EventBus.getDefault().post(new MessageEvent(2, model));
        // Flag 0 selects the success layout.
        showResult(model, 0);
    }

    @Override
    public void showRefundResult(MyOrderModel model) {
        // Flag 1 shows the failure icon and text, with the order's return message where the amount
        // would be.
        showResult(model, 1);
    }

    /**
     * i is 0 for success, and any other value means failure; every line below branches on it.
     */
    private void showResult(MyOrderModel model, int i) {
        mViewPayResult.setVisibility(View.VISIBLE);
        mIvPayResult.setImageResource(i == 0 ? R.drawable.paysuccess : R.drawable.payfailed);
        mTvPayResult.setText(i == 0 ? R.string.pay_success : R.string.pay_error);
        mTvPayTime.setText(model.getAddTime());
        mTvAmountTitle.setText(i == 0 ? R.string.payment_amount : R.string.reason_of_failure);
        // On success the price is turned into a string and put into the goods_price4 format. On
        // failure the return message replaces it, under the reason-of-failure title.
        mTvPaymentAmount.setText(i == 0 ? String.format(getString(R.string.goods_price4), model.getOrderPrice() + "") : model.getReturnMsg());
    }
}
