/*
 * A password-reset form that serves as a CouponsContract.ResetpwdView. The get-code and submit
 * buttons call requestResetCode and resetPassword on the presenter, which reads phone, code and
 * password through the getters and reports back through the view callbacks. On success the phone
 * number is returned to the target fragment as "register_name" with RESULT_OK, and this fragment
 * pops itself off the back stack. setPresenter must run before any click, and onDetach
 * unsubscribes the presenter.
 */
package com.belvitia.app.garden.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.internal.$Gson$Preconditions;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.utils.SnackbarUtils;
import com.belvitia.app.garden.utils.UiUtils;
import com.belvitia.app.garden.utils.VerifyCodeTimer;

public class ResetpwdFragment extends Fragment implements CouponsContract.ResetpwdView {
    @BindView(R.id.progressBar) ProgressBar mProgressBar;
    @BindView(R.id.et_phone_number) TextInputEditText mEtPhone;
    @BindView(R.id.et_code) TextInputEditText mEtCode;
    @BindView(R.id.et_password) TextInputEditText mEtPassword;
    @BindView(R.id.action_get_code) TextView mTvGetCode;

    private Unbinder unbinder;

    private CouponsContract.Presenter presenter;

    @Override
    public void setPresenter(CouponsContract.Presenter presenter) {
        this.attachPresenter(presenter);
    }

    /**
     * The bundle is empty; no argument is read back from it.
     */
    public static ResetpwdFragment newInstance() {
        ResetpwdFragment fragment = new ResetpwdFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing FLAG_TRANSLUCENT_STATUS stops content from drawing under the status bar while
        // this form is shown.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_resetpwd, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @OnClick({R.id.action_back, R.id.action_register, R.id.action_get_code})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_back:
                UiUtils.hideKeyboard(getActivity());
                getActivity().onBackPressed();
                break;

            // The action_register id serves here as the submit button for the reset.
            case R.id.action_register:
                UiUtils.hideKeyboard(getActivity());
                presenter.resetPassword();
                break;
            case R.id.action_get_code:
                UiUtils.hideKeyboard(getActivity());
                presenter.requestResetCode();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void attachPresenter(CouponsContract.Presenter presenter) {
        this.presenter = $Gson$Preconditions.checkNotNull(presenter);
    }

    @Override
    public void requestStart() {
        // Only the get-code button is blocked and the progress bar shown; the text fields stay
        // editable during a request.
        mTvGetCode.setClickable(false);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void requestComplete() {
        mTvGetCode.setClickable(true);
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unsubscribing when leaving the activity stops the presenter's pending work from reaching
        // this view.
        presenter.unsubscribe();
    }

    @Override
    public void onResetSuccess() {
        SnackbarUtils.showSnackbar(getActivity(), R.string.reset_pwd_success);

        Intent intent = new Intent();
        // The result is delivered by calling the target's onActivityResult directly, so the caller
        // must have set a target with setTargetFragment. The phone number is read before
        // popBackStack removes the views.
        intent.putExtra("register_name", getPhone());
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);

        getFragmentManager().popBackStack();
    }

    @Override
    public void showErrorMessage(String error) {
        SnackbarUtils.showSnackbar(getActivity(), error);
    }

    @Override
    public void onCodeSent() {
        SnackbarUtils.showSnackbar(getActivity(), R.string.get_code_success);
        // The timer gets a 60000 ms span with a 1000 ms interval, which is sixty one-second ticks
        // on the get-code button.
        new VerifyCodeTimer(mTvGetCode, 60000L, 1000L).start();
    }

    @Override
    public String getPhone() {
        return mEtPhone.getText().toString().trim();
    }

    @Override
    public String getCode() {
        return mEtCode.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return mEtPassword.getText().toString().trim();
    }
}
