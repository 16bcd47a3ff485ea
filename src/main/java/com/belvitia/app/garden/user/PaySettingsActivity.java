/*
 * Runs a two-step pay-password setup inside one container. Step 1 shows the session user's phone
 * (locked), a code field and a get-code button. Step 2 shows two PayPsdInputView fields. In step
 * 1, the next-step button requires a code and asks the presenter to check it; the presenter
 * answers through refreshMine, which moves to step 2. In step 2, the button checks that both
 * passwords match and calls setPayPassword, and showMineUser saves the returned user and finishes.
 * The presenter reads phone, code and password through the getters, each of which reads whichever
 * page is currently shown.
 */
package com.belvitia.app.garden.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belvitia.app.garden.R;
import com.belvitia.app.garden.model.UserInfo;
import com.belvitia.app.garden.utils.SnackbarUtils;
import com.belvitia.app.garden.utils.ToastUtils;
import com.belvitia.app.garden.utils.UiUtils;
import com.belvitia.app.garden.utils.UserSession;
import com.belvitia.app.garden.utils.VerifyCodeTimer;

public class PaySettingsActivity extends AppCompatActivity implements CouponsContract.MineView {

    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.next_step)
    TextView mTvNextStep;

    @BindView(R.id.payInputContainer)
    FrameLayout payInputContainer;
    private Unbinder unbinder;

    private CouponsContract.Presenter presenter;

    private TextView getCodeButton;
    private EditText phoneInput, codeInput;
    private PayPsdInputView passwordInput, passwordAgainInput;

    /**
     * Only 1 or 2. showStep swaps the page to match.
     */
    private int step = 1;

    /**
     * Casts the argument, so anything other than a CouponsContract.Presenter throws
     * ClassCastException.
     */
    @Override
    public void setPresenter(Object presenter) {
        attachPresenter((CouponsContract.Presenter) presenter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_settings);
        unbinder = ButterKnife.bind(this);

        // initViews creates the presenter, which the next-step button's listener uses.
        initViews();
        setupNextStepButton();
    }

    private void setupNextStepButton() {
        mTvNextStep.setOnClickListener(v -> {
            UiUtils.hideKeyboard(this);
            if (step == 1) {
                // Step 1 needs a non-blank code, because getCode trims it, before the presenter is
                // asked to check it.
                if (TextUtils.isEmpty(getCode()) ) {
                    showErrorMessage("");
                    return;
                }
                presenter.checkPayPasswordCode();
            } else if (step == 2) {
                // 提交
                if (validateInputs()) {
                    presenter.setPayPassword();
                }
            }
        });
    }

    /**
     * Checks in order that the first field is not empty, the second is not empty and the two
     * match. Only a mismatch clears the second field, so the user retypes just the confirmation.
     */
    private boolean validateInputs() {
        if (passwordInput.getText().length() == 0) {
            showErrorMessage("");
            return false;
        }

        if (passwordAgainInput.getText().length() == 0) {
            showErrorMessage("");
            return false;
        }

        if (!passwordAgainInput.getText().toString().equals(passwordInput.getText().toString())) {
            showErrorMessage("");
            passwordAgainInput.clearText();
            return false;
        }
        return true;
    }

    /**
     * In step 2, Back returns to step 1 instead of leaving; showStep inflates a fresh step-1 page,
     * so any entered code is lost.
     */
    @Override
    public void onBackPressed() {
        if (step == 2) {
            step = 1;
            showStep(step);
        } else {
            super.onBackPressed();
        }
    }

    private void initViews() {
        setSupportActionBar(mToolbar);
        // setSupportActionBar just installed the toolbar, so the action bar is non-null here.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        UiUtils.addToolbarTitle(this, mToolbar, "");
        mToolbar.setNavigationOnClickListener(v -> {
            onBackPressed();
        });
        showStep(step);
        // Created after showStep(1) has set the get-code listener. This still works because the
        // listener reads the presenter field only when clicked.
        presenter = new UserPresenter(this);
        presenter.attachMineView(this);
    }

    /**
     * Each call inflates a new page and reassigns the field references for that step. After going
     * back, passwordInput and passwordAgainInput still point to the detached step-2 views until
     * step 2 is shown again.
     */
    private void showStep(int showStep) {
        View pageView = null;
        switch (showStep) {
            case 1:
                pageView = getLayoutInflater().inflate(R.layout.pay_settings_item, payInputContainer, false);
                getCodeButton = pageView.findViewById(R.id.action_get_code);
                phoneInput = pageView.findViewById(R.id.et_phone_number);
                codeInput = pageView.findViewById(R.id.et_code);
                UserInfo.User user = UserSession.getUserInfo();
                if (user != null) {
                    String mobilePhone = user.getMobilePhone();
                    phoneInput.setText(mobilePhone);
                    // Puts the cursor after the phone number before the field is disabled.
                    phoneInput.setSelection(phoneInput.length());
                    phoneInput.setEnabled(false);
                }
                mTvNextStep.setText(R.string.next_step);
                getCodeButton.setOnClickListener((v) -> {
                    UiUtils.hideKeyboard(this);
                    presenter.sendPayPasswordCode();
                });
                break;
            case 2:
                pageView = getLayoutInflater().inflate(R.layout.psw_settings_item, payInputContainer, false);
                mTvNextStep.setText(R.string.submit);
                passwordInput = pageView.findViewById(R.id.password);
                passwordAgainInput = pageView.findViewById(R.id.password_again);
                // No compare password is set on this field, so only onFirstInput fires; it moves
                // focus to the confirmation field once the first password is complete.
                passwordInput.setComparePassword(new PayPsdInputView.PasswordCompareListener() {

                    @Override
                    public void onPasswordMismatch(String password, String conform) {}

                    @Override
                    public void onPasswordMatch(String password) {}

                    @Override
                    public void onFirstInput(String password) {
                        passwordAgainInput.requestFocus();
                    }
                });
                break;
        }
        // The old page is removed before the new one is added, so the container holds only the
        // current step.
        payInputContainer.removeAllViews();
        if (pageView != null) {
            payInputContainer.addView(pageView);
        }
    }

    /**
     * Despite its name, this callback triggers loadInit on the presenter.
     */
    @Override
    public void showMineLoading() {
            presenter.loadInit();
    }

    /**
     * Starts a countdown of 60000 ms that ticks every 1000 ms on the get-code button of the step-1
     * page currently shown.
     */
    @Override
    public void hideMineLoading() {
        SnackbarUtils.showSnackbar(this, R.string.get_code_success);
        new VerifyCodeTimer(getCodeButton, 60*1000L, 1*1000L)
                .start();
    }

    @Override
    public String getPhone() {
        // Reads the step-1 page, so it only works after showStep(1) has run.
        return phoneInput.getText().toString().trim();
    }

    @Override
    public String getCode() {
        return codeInput.getText().toString().trim();
    }

    @Override
    public String getPayPassword() {
        // passwordInput exists only after step 2 has been shown at least once.
        return passwordInput.getText().toString().trim();
    }

    /**
     * Called once the code is accepted; switches to the password page.
     */
    @Override
    public void refreshMine() {
        step = 2;
        showStep(step);
    }

    @Override
    public void showMineUser(UserInfo.User user) {
        // A null user leaves the screen open without a message.
        if (user != null) {
            ToastUtils.showToast(this, R.string.pay_settings_success);
            UserSession.saveUserInfo(user);
            finish();

        }

    }


    public void attachPresenter(CouponsContract.Presenter presenter) {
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
    public void showErrorMessage(String message) {
        ToastUtils.showToast(this, message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending requests end with the screen; the bound fields are null after this.
        presenter.unsubscribe();
        unbinder.unbind();
    }
}
