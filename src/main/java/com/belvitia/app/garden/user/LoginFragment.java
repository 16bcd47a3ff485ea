/*
 * Login screen. It takes a phone number and password and asks the presenter to log in. On success
 * it saves the username, posts an event, registers a push alias and leaves the screen. It also
 * opens registration or password reset in contentFrame with request codes 11 and 22. A phone
 * number returned from either is put into the field on the next onResume. getPhone and
 * getPassword expose the trimmed phone and password input.
 */
package com.belvitia.app.garden.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.internal.$Gson$Preconditions;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.model.MessageEvent;
import com.belvitia.app.garden.utils.FragmentUtils;
import com.belvitia.app.garden.utils.SnackbarUtils;
import com.belvitia.app.garden.utils.UiUtils;
import com.belvitia.app.garden.utils.UserSession;
import com.umeng.message.PushAgent;

import org.greenrobot.eventbus.EventBus;

public class LoginFragment extends Fragment implements CouponsContract.ShareView {
    private static final String TAG = "LoginFragment";

    private Unbinder unbinder;

    private CouponsContract.Presenter presenter;

    /**
     * Set only by an OK result in onActivityResult and read in onResume; it stays null until then.
     */
    private String registeredPhone;

    @BindView(R.id.et_password)
    TextInputEditText mEtPassword;

    @BindView(R.id.et_phone_number)
    TextInputEditText mEtPhoneNumber;

    @BindView(R.id.action_login)
    TextView loginBtn;

    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    @Override
    public void setPresenter(Object presenter) {
        attachPresenter((CouponsContract.Presenter) presenter);
    }

    public static LoginFragment newInstance() {
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public void onResume() {
        super.onResume();
        UiUtils.setTranslucentStatusBar(getActivity());

        // onResume runs after onActivityCreated, so a returned number replaces the last-used
        // username. An empty or null value leaves the field unchanged.
        if (!TextUtils.isEmpty(registeredPhone)) {
            mEtPhoneNumber.setText(registeredPhone);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The Send action on the password keyboard goes through the same path as tapping login.
        // Other actions return false so the keyboard keeps its default handling.
        mEtPassword.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                loginBtn.performClick();
                return true;
            }
            return false;
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The last saved username is filled in when the activity is created; onShareDone stores
        // it.
        String lastUserName = UserSession.getLastUsername();
        if (!TextUtils.isEmpty(lastUserName)) {
            mEtPhoneNumber.setText(lastUserName);
        }
    }

    @OnClick({R.id.action_login, R.id.action_register, R.id.action_back, R.id.action_retrieve})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_login:
                presenter.login();
                break;

            case R.id.action_register:
                // The new fragment is attached to the presenter as account and share view before
                // it replaces this one. Request code 11 marks its result for onActivityResult.
                RegisterFragment registerFragment = RegisterFragment.newInstance("");
                presenter.attachAccountView(registerFragment);
                presenter.attachShareView(registerFragment);
                FragmentUtils.replaceFragmentForResult(getActivity(), R.id.contentFrame, registerFragment, this, 11);
                break;

            case R.id.action_back:
                getActivity().onBackPressed();
                break;

            case R.id.action_retrieve:
                ResetpwdFragment fragment = ResetpwdFragment.newInstance();
                presenter.attachResetPasswordView(fragment);
                // Request code 22 marks a password-reset result; it is handled the same way as
                // registration.
                FragmentUtils.replaceFragmentForResult(getActivity(), R.id.contentFrame, fragment, this, 22);

                break;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // The password field is cleared on every pause, so it is empty when the user returns from
        // registration or reset.
        mEtPassword.setText("");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both request codes read the same "register_name" extra. Any other code or a non-OK
        // result leaves registeredPhone unchanged.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            registeredPhone = data.getStringExtra("register_name");
        } else if (requestCode == 22 && resultCode == Activity.RESULT_OK) {
            registeredPhone = data.getStringExtra("register_name");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void attachPresenter(CouponsContract.Presenter presenter) {
        // checkNotNull throws NullPointerException on null, so a null presenter is rejected here.
        this.presenter = $Gson$Preconditions.checkNotNull(presenter);
    }

    @Override
    public void requestStart() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void requestComplete() {
        // The null check covers a request that finishes after onDestroyView has unbound the views.
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The presenter is unsubscribed once and then cleared, so a later detach does nothing.
        if (presenter != null) {
            presenter.unsubscribe();
            presenter = null;
        }
    }

    @Override
    public void onShareDone() {
        // The trimmed phone becomes the last username, which onActivityCreated prefills next time.
        UserSession.setLastUsername(mEtPhoneNumber.getText().toString().trim());
        SnackbarUtils.showSnackbar(getActivity(), R.string.login_success);

        // A MessageEvent with code 5 and no data is posted before the alias is set and the screen
        // closes.
        EventBus.getDefault().post(new MessageEvent(5, null));
        setPushAlias(mEtPhoneNumber.getText().toString().trim());

        // getActivity can be null if the fragment was detached before the callback arrived.
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    private void setPushAlias(String phoneNumber) {
        PushAgent mPushAgent = PushAgent.getInstance(getActivity());
        // The alias is the trimmed phone number under type "JXT_UM_ALIAS_TYPE". The result is only
        // logged, so a failed alias does not affect the login.
        mPushAgent.setAlias(phoneNumber, "JXT_UM_ALIAS_TYPE", (isSuccess, message) -> {
            Log.d("setPushAlias", "status: " + isSuccess + ", message:" + message);
        });
    }

    @Override
    public void showErrorMessage(String error) {
        SnackbarUtils.showSnackbar(getActivity(), error);
    }

    @Override
    public String getPhone() {
        return mEtPhoneNumber.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return mEtPassword.getText().toString().trim();
    }

}
