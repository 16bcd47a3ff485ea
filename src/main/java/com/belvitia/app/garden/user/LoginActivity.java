/*
 * Hosts either the login or the registration fragment in contentFrame and ties it to one
 * UserPresenter. On every launch the invitation code extra is saved to preferences under
 * "INVITECODE", whatever value it holds.
 */
package com.belvitia.app.garden.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.utils.PrefsUtils;
import com.belvitia.app.garden.utils.UiUtils;

public class LoginActivity extends AppCompatActivity {
    private static final String TAG = "LoginActivity";

    private UserPresenter presenter;

    /**
     * Only the code is set here; with no extra_type, an empty code leads to the login screen and a
     * non-empty one to registration.
     */
    public static Intent createIntent(Context context, String code) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("invitation_code", code);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        presenter = new UserPresenter(this);

        int type = getIntent().getIntExtra("extra_type", 0);

        String code = getIntent().getStringExtra("invitation_code");

        PrefsUtils.putString("INVITECODE", code);
        Glide.get(this).clearMemory();

        // Registration is shown when extra_type is 1, a code is present or a restored registration
        // fragment is found. Example: type 0 with
        // code "" gives LoginFragment; type 0 with "ABC" gives
        // RegisterFragment.newInstance("ABC").
        if (type != 1 && TextUtils.isEmpty(code)
                && !(getSupportFragmentManager().findFragmentById(R.id.contentFrame) instanceof RegisterFragment)) {
            LoginFragment fragment = (LoginFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
            // After recreation the fragment manager restores the existing fragment, so a new one
            // is added only when none is found. The presenter is attached in both cases.
            if (fragment == null) {
                fragment = LoginFragment.newInstance();
                UiUtils.addFragment(getSupportFragmentManager(), fragment, R.id.contentFrame);
            }

            presenter.attachShareView(fragment);
        } else {

            RegisterFragment fragment = (RegisterFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
            if (fragment == null) {
                fragment = RegisterFragment.newInstance(code);
                UiUtils.addFragment(getSupportFragmentManager(), fragment, R.id.contentFrame);
            } else if (fragment.getTargetFragment() instanceof LoginFragment) {
                // A restored registration opened from the login form gets that form back on back.
                presenter.attachShareView((LoginFragment) fragment.getTargetFragment());
            }

            // The registration fragment is attached as both account view and share view, while the
            // login fragment is attached only as a share view.
            presenter.attachAccountView(fragment);
            presenter.attachShareView(fragment);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter = null;
    }
}
