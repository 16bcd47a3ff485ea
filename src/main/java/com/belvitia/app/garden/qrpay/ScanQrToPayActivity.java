/*
 * Lets the user pay a scanned order from either the account balance or withdrawable commission.
 * The activity reads the order from its intent and caps the typed amount at the funds of the
 * chosen source. When the user confirms, it validates the form and then either sends the user to
 * pay settings or opens a password dialog. Entering the password builds a parameter map and calls
 * the presenter's balance or commission payment. The presenter answers through onPaySuccess or
 * showErrorMessage. payType and user are shared by the text watcher, validation and the payment
 * call, so switching the source changes both the cap and which presenter method runs.
 */
package com.belvitia.app.garden.qrpay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belvitia.app.garden.R;
import com.belvitia.app.garden.model.MyOrderModel;
import com.belvitia.app.garden.model.UserInfo;
import com.belvitia.app.garden.user.CouponsContract;
import com.belvitia.app.garden.user.PayPsdInputView;
import com.belvitia.app.garden.user.PaySettingsActivity;
import com.belvitia.app.garden.user.UserPresenter;
import com.belvitia.app.garden.user.scantopay.QrPayResultActivity;
import com.belvitia.app.garden.utils.DecimalInputFilter;
import com.belvitia.app.garden.utils.ToastUtils;
import com.belvitia.app.garden.utils.UiUtils;
import com.belvitia.app.garden.utils.UserSession;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 扫码支付
 */
public class ScanQrToPayActivity extends AppCompatActivity implements CouponsContract.ScanPayView {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.et_input_PayAmount)
    EditText mEtInputPay;
    @BindView(R.id.et_remarks)
    EditText mRemarks;
    @BindView(R.id.tv_payAmount)
    TextView payAmountTv;
    @BindView(R.id.tv_commissionPay)
    TextView commissionPayTv;

    /**
     * Also decides which cap the text watcher applies and which presenter method onFirstInput
     * calls.
     */
    private int payType = 1;// 1(余额),2(佣金)
    private PayPsdInputView payPasswordInput;
    private CouponsContract.Presenter presenter;
    private UserInfo.User user;
    /**
     * Index 0 is the balance checkbox and index 1 the commission checkbox; onCreate relies on this
     * order for the initial selection.
     */
    @BindViews({R.id.CB_payAmount, R.id.CB_commissionPay})
    List<ImageView> mImageViewList;
    /**
     * Taken from the intent extra "qrOrder"; its order number is sent with the payment and passed
     * to the result screen, so it must be non-null by then.
     */
    private MyOrderModel order;
    /**
     * Holds the most recent password dialog so an error can dismiss it; each showPayDialog call
     * replaces it.
     */
    private AlertDialog payDialog;
    private Unbinder butterKnifeUnbinder;

    /**
     * Contract callback that swaps the presenter; the argument must be a CouponsContract.Presenter
     * or the cast throws.
     */
    @Override
    public void setPresenter(Object presenter) {
        attachPresenter(((CouponsContract.Presenter) presenter));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scancodepay);
        butterKnifeUnbinder = ButterKnife.bind(this);
        order = ((MyOrderModel) getIntent().getSerializableExtra("qrOrder"));
        setSupportActionBar(mToolbar);
        // The presenter gets this view in its constructor and the context separately; setPresenter
        // or attachPresenter can later replace it.
        presenter = new UserPresenter(this);
        presenter.attachContext(this);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        UiUtils.addToolbarTitle(this, mToolbar, "");
        mToolbar.setNavigationOnClickListener((view) -> onBackPressed());
        // Balance starts selected, matching the default payType of 1.
        mImageViewList.get(0).setImageResource(R.drawable.sex_selected1);
        mImageViewList.get(1).setImageResource(R.drawable.scan_normal1);
        mEtInputPay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // An empty field uses the smaller size and any input switches to the large amount
                // size.
                if (charSequence.length() == 0) {
                    mEtInputPay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                } else {
                    mEtInputPay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
                }
                try {
                    // Empty or partial input such as "." fails to parse and lands in the catch, so
                    // no cap is applied; a null user ends up in the same catch.
                    double number = Double.parseDouble(charSequence + "");
                    if (payType == 1) {
                        // Example: with a balance of 50.0, typing 60 replaces the text with "50.0"
                        // and moves the cursor to the end. That setText runs this watcher again,
                        // where 50.0 no longer exceeds the cap, so it does not loop.
                        if (number > user.getBalance()) {
                            mEtInputPay.setText(String.valueOf(user.getBalance()));
                            mEtInputPay.requestFocus();
                            mEtInputPay.setSelection(mEtInputPay.getText().length());
                        }
                    } else {
                        if (number > user.getCanWithdraw()) {
                            mEtInputPay.setText(String.valueOf(user.getCanWithdraw()));
                            mEtInputPay.requestFocus();
                            mEtInputPay.setSelection(mEtInputPay.getText().length());
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        loadUserBalance();
    }

    /**
     * Caches the session user for the cap and validation, shows both available amounts when a user
     * exists, and installs DecimalInputFilter(9, 1). setFilters replaces any filters already on
     * the amount field.
     */
    private void loadUserBalance() {
        user = UserSession.getUserInfo();
        if (user != null) {
            payAmountTv.setText(String.format(Locale.CHINA, "", user.getBalance()));
            commissionPayTv.setText(String.format(Locale.CHINA, "", user.getCanWithdraw()));
        }
        mEtInputPay.setFilters(new InputFilter[]{new DecimalInputFilter(9, 1)});
    }

    @OnClick({R.id.et_input_PayAmount, R.id.btn_Confirm_Payment, R.id.CB_commissionPay, R.id.CB_payAmount})
    public void onClick(View view) {
        // A click on the amount field itself matches no case and does nothing.
        switch (view.getId()) {
            case R.id.btn_Confirm_Payment:
                // validateInput returns true after it has shown a message, so true means stop
                // here.
                if (validateInput()) return;
                // Without a pay password the user goes to pay settings instead of the dialog; this
                // activity stays open with the typed amount.
                if (TextUtils.isEmpty(UserSession.getUserInfo().getPayPassword())) {//未设置支付密码
                    startActivity(new Intent(this, PaySettingsActivity.class));
                } else {
                    showPayDialog();//输入支付密码
                }
                break;
            case R.id.CB_payAmount:
                // Switching source does not recheck the amount already typed; the new cap only
                // applies on the next edit.
                payType = 1;
                resetPayTypeSelection();
                ((ImageView) view).setImageResource(R.drawable.sex_selected1);
                break;
            case R.id.CB_commissionPay:
                payType = 2;
                resetPayTypeSelection();
                ((ImageView) view).setImageResource(R.drawable.sex_selected1);
                break;
        }
    }

    /**
     * Builds a new dialog on each call, shows the typed amount in it and gives focus to the
     * password view so the keyboard targets it.
     */
    private void showPayDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ScanQrToPayActivity.this
                , R.style.dialog_custom);
        View view = getLayoutInflater().inflate(R.layout.pay_dialog_layout, null);
        dialogBuilder.setView(view);
        payDialog = dialogBuilder.create();
        view.findViewById(R.id.iv_pay_close).setOnClickListener(view1 -> {
            payDialog.dismiss();
        });
        ((TextView) view.findViewById(R.id.tv_pay_number)).setText(mEtInputPay.getText());
        payPasswordInput = view.findViewById(R.id.pay_password);
        payPasswordInput.setFocusable(true);
        payPasswordInput.setFocusableInTouchMode(true);
        payPasswordInput.requestFocus();
        //显示软件盘
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                // The 100 ms delay lets payDialog.show() below run first; the toggle then opens
                // the soft keyboard for the focused password view.
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 100);
        payPasswordInput.setComparePassword(new PayPsdInputView.PasswordCompareListener() {
            @Override
            public void onPasswordMatch(String s) {

            }

            @Override
            public void onPasswordMismatch(String s, String s1) {

            }

            // Only this callback submits; the match and mismatch callbacks are left empty. The
            // presenter receives the keys orderid, orderPrice, orderContent and payPassword.
            @Override
            public void onFirstInput(String password) {
                Map<String, String> map = new HashMap<>();
                map.put("orderid", order.getOrderNo());
                map.put("orderPrice", mEtInputPay.getText().toString());
                map.put("orderContent", mRemarks.getText().toString());
                Log.d("qrPay", "pay>>>>>>>>" + map + "payType:>>>>" + payType);
                // Added after the Log.d call, so the logged map never holds the password.
                map.put("payPassword", payPasswordInput.getPasswordString());
                if (payType == 1)
                    presenter.payWithBalance(map);
                else presenter.payWithCommission(map);

            }
        });

        payDialog.show();
    }

    private void resetPayTypeSelection() {
        for (ImageView imageView : mImageViewList) {
            imageView.setImageResource(R.drawable.scan_normal1);
        }
    }

    /**
     * Returns true, after a toast, at the first failing check: empty amount, an amount not above
     * zero, empty remarks, or a zero balance or commission for the chosen source.
     */
    private boolean validateInput() {
        if (mEtInputPay.length() == 0) {
            ToastUtils.showToast(this, "");
            return true;
        }
        if (Double.valueOf(mEtInputPay.getText().toString()) <= 0) {
            ToastUtils.showToast(this, "请输入正确的格式");
            return true;
        }
        if (mRemarks.length() == 0) {
            ToastUtils.showToast(this, "");
            return true;
        }
        // Only an exact zero is refused here; higher amounts were already capped to the available
        // funds by the text watcher.
        if (payType == 1 && user != null && user.getBalance() == 0) {
            ToastUtils.showToast(this, "余额不足，请选择其他方式支付");
            return true;
        }
        if (payType == 2 && user != null && user.getCanWithdraw() == 0) {
            ToastUtils.showToast(this, "佣金不足，请选择其他方式支付");
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound views and detaches their click listeners; none of them may be used
        // after this.
        butterKnifeUnbinder.unbind();
    }

    /**
     * Opens the result screen with the order number, a pay_type extra of 2 and the remarks. It
     * then finishes, so Back does not return to this form.
     */
    @Override
    public void onPaySuccess() {
        Intent intent = new Intent(ScanQrToPayActivity.this, QrPayResultActivity.class);
        intent.putExtra("order_key", order.getOrderNo());
        intent.putExtra("pay_type", 2);
        intent.putExtra("payPs", mRemarks.getText().toString());
        startActivity(intent);
        finish();
    }

    @Override
    public void requestStart() {

    }

    @Override
    public void requestComplete() {

    }

    /**
     * Replaces the presenter used for both payment calls.
     */
    public void attachPresenter(CouponsContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Clears the entered password and closes the pay dialog before showing the message;
     * payPasswordInput is set only after showPayDialog has run once.
     */
    @Override
    public void showErrorMessage(String msg) {
        payPasswordInput.clearText();
        if (payDialog != null) payDialog.dismiss();
        showDialog(msg);
    }

    /**
     * Cancel closes this dialog and opens a fresh pay dialog for another try; confirm closes it
     * and may open pay settings.
     */
    private void showDialog(String message) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ScanQrToPayActivity.this
                , R.style.dialog_custom);
        View view = getLayoutInflater().inflate(R.layout.dialog_common, null);
        dialogBuilder.setView(view);
        AlertDialog alertDialog = dialogBuilder.create();

        TextView titleTv = view.findViewById(R.id.titleTv);
        TextView confirmBtn = view.findViewById(R.id.confirmBtn);
        TextView cancelBtn = view.findViewById(R.id.cancelBtn);
        titleTv.setText(message);
        if (message.contains("")) {
            confirmBtn.setText(R.string.forget_pay_password);
        } else {
            confirmBtn.setText("");
        }
        cancelBtn.setText("");

        confirmBtn.setOnClickListener(v -> {
            alertDialog.dismiss();
            if (message.contains("")) {
                startActivity(new Intent(this, PaySettingsActivity.class));
            }
        });
        cancelBtn.setOnClickListener(v -> {
            alertDialog.dismiss();
            showPayDialog();
        });
        alertDialog.show();
    }

}
