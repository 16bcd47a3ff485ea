/*
 * Screen for moving an amount into the balance, capped by a withdrawable maximum that the starting
 * Intent passes as EXTRA_AMOUNT. A text-change stream on the amount field shows the clear icon,
 * enables confirm and sets the tip text and colour on every edit. Confirm sends the parsed amount
 * to a UserPresenter created in onCreate. showUserInfo then receives the updated user, resets the
 * cap and the field, and shows a snackbar. requestStart and requestComplete toggle the progress
 * bar while a request runs.
 */
package com.belvitia.app.garden.user;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.model.UserInfo;
import com.belvitia.app.garden.utils.UiUtils;
import com.belvitia.app.garden.utils.SnackbarUtils;

import io.reactivex.functions.Consumer;

public class TransferToBalanceActivity extends AppCompatActivity implements CouponsContract.UserInfoView {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.action_confirm)
    Button mBtnConfirm;
    @BindView(R.id.et_number)
    EditText mEtNumber;
    @BindView(R.id.tv_amount)
    TextView mTvAmount;
    @BindView(R.id.tv_tips)
    TextView mTvTips;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.action_clean)
    ImageView mIvClean;


    private Unbinder unbinder;
    /**
     * The upper bound for an entered amount: taken from the Intent (0 when absent) and replaced by
     * the user's withdrawable value in showUserInfo.
     */
    private double maxWithdrawable;
    private CouponsContract.Presenter presenter;

    @Override
    public void setPresenter(Object presenter) {
        bindPresenter((CouponsContract.Presenter) presenter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_to_balance);
        unbinder = ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        // Only the title added through UiUtils is shown in the toolbar, not the default one.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        UiUtils.addToolbarTitle(this, mToolbar, "");

        maxWithdrawable = getIntent().getDoubleExtra("EXTRA_AMOUNT", 0);
        mTvAmount.setText("" + maxWithdrawable);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // textChanges also emits the current empty text on subscribe, so confirm starts disabled.
        RxTextView.textChanges(mEtNumber).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                CharSequence cs = (CharSequence) o;
                mIvClean.setVisibility(TextUtils.isEmpty(cs) ? View.GONE : View.VISIBLE);
                if(TextUtils.isEmpty(cs))
                {
                    mBtnConfirm.setEnabled(false);
                    mTvTips.setTextColor(ContextCompat.getColor(TransferToBalanceActivity.this,
                            R.color.colorGrayLightText));
                    mTvTips.setText("确认转入后不能再次提现");
                } else {
                    Double inputWithdraw;
                    try {
                        inputWithdraw = Double.valueOf(cs.toString());
                    } catch (NumberFormatException e) {
                        // A lone "." is no amount yet.
                        mBtnConfirm.setEnabled(false);
                        return;
                    }
                    // With a cap of 50.0, entering 50 enables confirm and keeps the grey tip,
                    // while 60 disables it and turns the tip red.
                    mBtnConfirm.setEnabled(inputWithdraw <= maxWithdrawable);
                    if(inputWithdraw <= maxWithdrawable)
                    {
                        mTvTips.setTextColor(ContextCompat.getColor(TransferToBalanceActivity.this,
                                R.color.colorGrayLightText));
                        mTvTips.setText("确认转入后不能再次提现");
                    } else {
                        mTvTips.setTextColor(ContextCompat.getColor(TransferToBalanceActivity.this,
                                R.color.colorRedText));
                        mTvTips.setText("可提现金额不足");
                    }
                }
            }
        });

        // The presenter is created here rather than injected, and the activity registers itself as
        // its user info view.
        presenter = new UserPresenter(this);
        presenter.attachUserInfoView(this);
    }

    @OnClick({R.id.action_confirm, R.id.action_clean, R.id.action_all})
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.action_confirm:
                // Confirm is enabled only after the text parsed as a number within the cap, which
                // is what lets this parse run without a catch.
                presenter.transferToBalance(Double.valueOf(mEtNumber.getText().toString()).doubleValue());
                break;
            case R.id.action_clean:
                // Setting empty text triggers the text-change handler, which hides the clear icon
                // and disables confirm.
                mEtNumber.setText("");
                break;
            case R.id.action_all:
                // The cap goes in as text, for example 50.0 becomes "50.0", which re-runs the
                // checks and enables confirm, and the cursor is moved to the end.
                mEtNumber.setText("" + maxWithdrawable);
                mEtNumber.setSelection(mEtNumber.getText().length());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending requests end with the screen; the bound fields are null after this.
        presenter.unsubscribe();
        unbinder.unbind();
    }

    public void bindPresenter(CouponsContract.Presenter presenter) {
        // Unlike the fragment, no null check is made here.
        this.presenter = presenter;
    }

    @Override
    public void requestStart() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void requestComplete() {
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showErrorMessage(String msg) {
        SnackbarUtils.showSnackbar(this, msg);
    }


    @Override
    public void showUserInfo(UserInfo.User userInfo) {
        // The field is cleared before the new cap is shown; clearing it re-runs the checks, so
        // confirm is disabled until a new amount is typed.
        maxWithdrawable = userInfo.getCanWithdraw();
        mEtNumber.setText("");
        mTvAmount.setText("" + maxWithdrawable);
        SnackbarUtils.showSnackbar(this, "转入余额成功");
    }
}
