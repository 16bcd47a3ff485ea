/*
 * A registration form that serves as the view of a CouponsContract presenter. The register and
 * get-code buttons call the presenter, which reads the form through the getters and answers
 * through requestStart/requestComplete, onRegisterSuccess, onCodeSent, showErrorMessage and close.
 * The invitation code comes from the "extra_code" argument or, failing that, the "INVITECODE"
 * preference; when a code is known the manual field is hidden, otherwise the user types it. The
 * scan button asks for camera permission through EasyPermissions before opening CaptureActivity.
 * setPresenter must run before any click, and onDetach unsubscribes and drops the presenter.
 */
package com.belvitia.app.garden.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.internal.$Gson$Preconditions;
import com.google.zxing.activity.CaptureActivity;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.utils.EmojiInputFilter;
import com.belvitia.app.garden.utils.NoOpUtils;
import com.belvitia.app.garden.utils.PrefsUtils;
import com.belvitia.app.garden.utils.SnackbarUtils;
import com.belvitia.app.garden.utils.UiUtils;
import com.belvitia.app.garden.utils.VerifyCodeTimer;

import timber.log.Timber;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class RegisterFragment extends Fragment implements CouponsContract.RegisterView,
        pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks {

    private static final String TAG = RegisterFragment.class.getSimpleName();

    @BindView(R.id.progressBar) ProgressBar mProgressBar;
    @BindView(R.id.et_nickname) TextInputEditText mEtNickname;
    @BindView(R.id.et_phone_number) TextInputEditText mEtPhoneNumber;
    @BindView(R.id.et_code) TextInputEditText mEtCode;
    @BindView(R.id.et_password) TextInputEditText mEtPassword;
    @BindView(R.id.et_invitation) TextInputEditText mEtInviation;
    @BindView(R.id.iv_protocol_checked) ImageView mIvProtocol;
    @BindView(R.id.action_get_code) TextView mTvGetCode;
    @BindView(R.id.password_invitation_code_layout) TextInputLayout mTextInputLayout;

    private Unbinder unbinder;

    /**
     * inviteCode is resolved in onCreate and stays null when the fragment has no arguments. When
     * it is empty, onCreateView replaces it with the invitation field's text at that moment.
     */
    private String inviteCode;
    private CouponsContract.Presenter presenter;
    /**
     * captureRequestCode tags the CaptureActivity launch. onActivityResult, however, recognises a
     * scan by matching scanResultCode against the result code, not against the request code.
     */
    private int captureRequestCode = 1;
    private int scanResultCode = 0x00A1;

    @Override
    public void setPresenter(CouponsContract.Presenter presenter) {
        this.attachPresenter(presenter);
    }

    /**
     * The code is passed under "extra_code". A null or empty code makes onCreate fall back on the
     * saved preference.
     */
    public static RegisterFragment newInstance(String code) {
        RegisterFragment fragment = new RegisterFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_code", code);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing FLAG_TRANSLUCENT_STATUS on the host window stops content from drawing under the
        // status bar while this form is shown.
        if (getActivity() != null) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        Bundle arguments = getArguments();
        if (arguments != null) {
            inviteCode = arguments.getString("extra_code");
            // An empty or missing argument (registration opened without a code) triggers the
            // preference lookup.
            if (TextUtils.isEmpty(inviteCode)) {
                inviteCode = PrefsUtils.getString("INVITECODE", inviteCode);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_register, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // The agreement checkbox starts ticked. Its selected state is the only thing
        // isProtocolChecked reports.
        mIvProtocol.setSelected(true);

        Timber.d("mInviteCode is %s", inviteCode);
        // Opened with code "A1": the code is saved and the field hidden. Opened with neither an
        // argument nor a saved preference: the field is shown, and inviteCode becomes the field's
        // current text.
        if (TextUtils.isEmpty(inviteCode)) {
            mTextInputLayout.setVisibility(View.VISIBLE);
            inviteCode = mEtInviation.getText().toString();
        } else {
            // Saving the code lets a later registration opened without one reuse it through
            // onCreate's preference fallback.
            PrefsUtils.putString("INVITECODE", inviteCode);
            mTextInputLayout.setVisibility(View.GONE);
        }

        // The nickname field rejects input through EmojiInputFilter; the other fields have no
        // filter.
        mEtNickname.setFilters(new InputFilter[] { new EmojiInputFilter() });

        return rootView;
    }

    @OnClick({ R.id.action_back, R.id.action_scan, R.id.iv_protocol_checked, R.id.tv_protocol,
            R.id.action_register, R.id.action_get_code })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_back:
                UiUtils.hideKeyboard(getActivity());
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;
            case R.id.action_scan:
                requiresCameraPermission();
                break;
            case R.id.iv_protocol_checked:
                // The toggled selected state is the whole state of the agreement checkbox, and the
                // presenter reads it through isProtocolChecked.
                v.setSelected(!v.isSelected());
                break;
            case R.id.tv_protocol:
                startActivity(new Intent(getActivity(), ProtocolActivity.class));
                break;
            case R.id.action_register:
                UiUtils.hideKeyboard(getActivity());
                // The presenter pulls the form values through the getters below and reports back
                // through the view callbacks.
                presenter.register();
                break;
            case R.id.action_get_code:
                UiUtils.hideKeyboard(getActivity());
                presenter.requestRegisterCode();
                break;
        }
    }

    private void startCaptureActivity() {
        Intent i = new Intent(getActivity(), CaptureActivity.class);
        startActivityForResult(i, captureRequestCode);
    }

    @AfterPermissionGranted(99)
    private void requiresCameraPermission() {
        String[] perms = { android.Manifest.permission.CAMERA };
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            startCaptureActivity();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.camera_rationale),
                    99, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the raw result is what lets EasyPermissions dispatch onPermissionsGranted or
        // onPermissionsDenied and rerun the annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Some permissions have been granted
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Some permissions have been denied
        if (requestCode == 99) {
            // On denial the rationale text is shown again as a snackbar, and the scanner is not
            // opened.
            SnackbarUtils.showSnackbar(getActivity(), getString(R.string.camera_rationale));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scanned text under "qr_scan_result" is only logged; it does not fill the invitation
        // field.
        if (resultCode == scanResultCode) {
            Bundle bd = data.getExtras();
            String result = bd.getString("qr_scan_result");

            NoOpUtils.logMessage(TAG, "扫描结果>>>>" + result);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Nulling the presenter after unsubscribe keeps later callbacks from reaching it, and the
        // null check lets onDetach run even when no presenter was ever attached.
        if (presenter != null) {
            presenter.unsubscribe();
            presenter = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding here nulls every bound view field and removes the click listeners, so the
        // fragment stops referencing the destroyed layout.
        unbinder.unbind();
    }

    public void attachPresenter(CouponsContract.Presenter presenter) {
        // checkNotNull throws on a null presenter, so a missing presenter fails at attach time
        // rather than at the first click.
        this.presenter = $Gson$Preconditions.checkNotNull(presenter);
    }

    @Override
    public void requestStart() {
        // Phone, code and password input and the get-code button are locked while a request runs;
        // requestComplete reverses each of these steps.
        mEtPhoneNumber.setEnabled(false);
        mEtCode.setEnabled(false);
        mEtPassword.setEnabled(false);
        mTvGetCode.setClickable(false);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void requestComplete() {
        mEtPhoneNumber.setEnabled(true);
        mEtCode.setEnabled(true);
        mEtPassword.setEnabled(true);
        mTvGetCode.setClickable(true);
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onRegisterSuccess() {
        SnackbarUtils.showSnackbar(getActivity(), R.string.register_success);
        // After the success message, control returns to the presenter for its post-registration
        // step.
        presenter.afterRegister();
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
    public void close() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public String getNickname() {
        return mEtNickname.getText().toString().trim();
    }

    @Override
    public String getPhone() {
        // Unlike the other getters, getPhone returns an empty string once the views are unbound.
        return mEtPhoneNumber == null ? "" : mEtPhoneNumber.getText().toString().trim();
    }

    @Override
    public String getCode() {
        return mEtCode.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return mEtPassword.getText().toString().trim();
    }

    @Override
    public String getInviteCode() {
        // With no code from the arguments or preferences, the field is read live, so text typed
        // after onCreateView is picked up. A known code takes precedence, and the field is hidden
        // in that case.
        if (inviteCode.isEmpty()) {
            return mEtInviation.getText().toString();
        }
        return inviteCode;
    }

    @Override
    public boolean isProtocolChecked() {
        return mIvProtocol.isSelected();
    }
}
