/*
 * Lets a user change the password using a phone verification code. onCreate builds a UserPresenter
 * around the activity and attaches it. The two buttons ask the presenter to send a code or to
 * submit, and it reads the inputs back through getPhone, getCode and getNewPassword. Outcomes come
 * back through the SettingsView callbacks, which show messages, start the get-code timer or close
 * the screen.
 */
package com.belvitia.app.garden.user;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belvitia.app.garden.R;
import com.belvitia.app.garden.model.UserInfo;
import com.belvitia.app.garden.utils.SnackbarUtils;
import com.belvitia.app.garden.utils.ToastUtils;
import com.belvitia.app.garden.utils.UiUtils;
import com.belvitia.app.garden.utils.UserSession;
import com.belvitia.app.garden.utils.VerifyCodeTimer;

public class ModifyPwdActivity extends AppCompatActivity implements
    CouponsContract.SettingsView {

  @BindView(R.id.toolbar) Toolbar mToolbar;
  @BindView(R.id.progressBar) ProgressBar mProgressBar;
  @BindView(R.id.et_phone_number) TextInputEditText mEtPhone;
  @BindView(R.id.et_code) TextInputEditText mEtCode;
  @BindView(R.id.et_password) TextInputEditText mEtPassword;
  @BindView(R.id.action_get_code) TextView mTvGetCode;
  private Unbinder unbinder;

  private CouponsContract.Presenter presenter;

  @Override public void setPresenter(Object presenter) {
    attachPresenter((CouponsContract.Presenter) presenter);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_modify_pwd);
    unbinder = ButterKnife.bind(this);
    setSupportActionBar(mToolbar);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    UiUtils.setToolbarTitle(this, mToolbar, R.string.modify_password);
    // The session's phone is filled in and locked, so getPhone returns the account's number; with
    // no session user the field stays empty and editable.
    UserInfo.User user = UserSession.getUserInfo();
    if (user != null) {
      String phone = user.getMobilePhone();
      mEtPhone.setText(phone);
      mEtPhone.setSelection(mEtPhone.length());
      mEtPhone.setEnabled(false);
    }
    mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onBackPressed();
      }
    });

    // Created here, so the screen works without an outside setPresenter call; attachView gives the
    // presenter this activity as its view.
    presenter = new UserPresenter(this);
    presenter.attachView(this);
  }

  @OnClick({ R.id.action_get_code, R.id.action_register })
  public void onClick(View view) {
    switch (view.getId()) {
      // The get-code button hides the keyboard and asks the presenter through sendChangePasswordCode().
      case R.id.action_get_code:
        UiUtils.hideKeyboard(this);
        presenter.sendChangePasswordCode();
        break;
      // On this screen the action_register id submits the change through changePassword().
      case R.id.action_register:
        UiUtils.hideKeyboard(this);
        presenter.changePassword();
        break;
      default:
        break;
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Pending code or submit requests end with the screen; the bound fields are null after this.
    presenter.unsubscribe();
    unbinder.unbind();
  }

  public void attachPresenter(CouponsContract.Presenter presenter) {
    this.presenter = presenter;
  }

  @Override public void requestStart() {
    mProgressBar.setVisibility(View.VISIBLE);
  }

  @Override public void requestComplete() {
    mProgressBar.setVisibility(View.GONE);
  }

  @Override public void showErrorMessage(String error) {
    SnackbarUtils.showSnackbar(this, error);
  }

  /**
   * Despite its name, this reports a successful password change: it shows a success toast, then
   * finish() closes the activity.
   */
  @Override public void showSettingsLoading() {
    ToastUtils.showToast(this, R.string.modify_pwd_success);
    finish();
  }

  /**
   * Returns the trimmed phone number.
   */
  @Override public String getPhone() {
    return mEtPhone.getText().toString().trim();
  }

  /**
   * Trimmed like the phone: " ab12 " becomes "ab12", and an empty field gives "". The new password
   * below is trimmed the same way, so leading and trailing spaces never reach the presenter.
   */
  @Override public String getCode() {
    return mEtCode.getText().toString().trim();
  }

  @Override public String getNewPassword() {
    return mEtPassword.getText().toString().trim();
  }

  /**
   * Shows the code-sent snackbar and passes the get-code button to VerifyCodeTimer with 60000 ms
   * in total and 1000 ms steps, that is 60 one-second steps.
   */
  @Override public void onSettingsSaved() {
    SnackbarUtils.showSnackbar(this, R.string.get_code_success);
    new VerifyCodeTimer(mTvGetCode, 60000L, 1000L).start();
  }
}
