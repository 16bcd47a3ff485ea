/*
 * Collects a free-text feedback message, appends app version and device details, and sends the
 * combined string through the presenter. The activity acts as the presenter's action view.
 * requestStart and requestComplete toggle the progress bar, showErrorMessage shows a snackbar, and
 * onActionDone thanks the user and closes the screen. Submitting requires a logged-in session and
 * non-empty text.
 */
package com.belvitia.app.garden.user;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belvitia.app.garden.R;
import com.belvitia.app.garden.utils.EmojiInputFilter;
import com.belvitia.app.garden.utils.SnackbarUtils;
import com.belvitia.app.garden.utils.ToastUtils;
import com.belvitia.app.garden.utils.UiUtils;
import com.belvitia.app.garden.utils.UserSession;

public class FeedbackActivity extends AppCompatActivity implements CouponsContract.ActionView {
    private static final String TAG = "FeedbackActivity";

    /**
     * Created in onCreate and released in onDestroy; setPresenter can also replace it.
     */
    private CouponsContract.Presenter presenter;

    private Unbinder unbinder;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    @BindView(R.id.et_feedback)
    EditText mEtFeedback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        unbinder = ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        UiUtils.setToolbarTitle(this, mToolbar, R.string.feedback);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // setFilters replaces any filters declared in the layout, so only the emoji filter applies
        // to this field.
        mEtFeedback.setFilters(new InputFilter[]{new EmojiInputFilter()});

        presenter = new UserPresenter(this);
        // The presenter receives this activity both in its constructor and as the action view,
        // which routes its progress, error and completion callbacks to the methods below.
        presenter.attachActionView(this);
    }

    @OnClick({R.id.action_submit})
    public void onClick() {
        // When not logged in, a login prompt is shown and nothing is sent.
        if (!UserSession.isLoggedIn()) {
            SnackbarUtils.showLoginPrompt(FeedbackActivity.this);
            return;
        }

        String feedback = mEtFeedback.getText().toString();
        // Only empty text is rejected; text made of spaces passes and is sent.
        if (TextUtils.isEmpty(feedback)) {
            SnackbarUtils.showSnackbar(FeedbackActivity.this, "请输入反馈内容");
            return;
        }

        // 获取 APP 版本信息
        String appVersionName = "";
        int appVersionCode = 0;
        // If the package lookup fails, the name stays "" and the code 0, and the feedback is still
        // sent.
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            appVersionName = packageInfo.versionName;
            appVersionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // 组装手机信息
        String phoneModel = Build.MODEL;
        String systemVersionRelease = Build.VERSION.RELEASE;
        String phoneManufacturer = Build.BRAND;
        String delimiter = "###";
        // Example: version code 12, name "1.2.0", brand B, model M and release 9 give "
        // [12###1.2.0]B###M( 9 )", appended directly after the user's text.
        String phoneInfo = "  ["+appVersionCode + delimiter + appVersionName + "]" + phoneManufacturer + delimiter
                + phoneModel + "( " + systemVersionRelease + " )";

        // 发送反馈
        presenter.sendFeedback(feedback + phoneInfo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();

        // unsubscribe is called before the reference is dropped; onDestroy assumes onCreate
        // created the presenter.
        presenter.unsubscribe();
        presenter = null;
    }

    @Override
    public void setPresenter(Object presenter) {
        // The cast throws ClassCastException if anything but a CouponsContract.Presenter is
        // passed.
        attachPresenter((CouponsContract.Presenter) presenter);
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
    public void showErrorMessage(String error) {
        SnackbarUtils.showSnackbar(FeedbackActivity.this, error);
    }

    @Override
    public void onActionDone() {
        ToastUtils.showToastWithGravity(FeedbackActivity.this, "感谢您的反馈!", Gravity.CENTER);
        // The toast is shown before finish, and it stays on screen after the activity closes.
        finish();
    }
}
