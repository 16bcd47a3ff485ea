package com.belvitia.app.garden.utils;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;

import com.belvitia.app.garden.R;
import com.belvitia.app.garden.user.LoginActivity;
import com.belvitia.app.garden.user.VipCardActivity;

/**
 * Snackbars at the bottom of the activity's content: plain messages, and the prompts that lead to
 * the login screen and to the membership (VIP card) screen.
 */
public final class SnackbarUtils {

    private SnackbarUtils() {
    }

    public static void showSnackbar(Activity activity, String message) {
        View view = contentView(activity);
        // ErrorMessages gives "" for a failure it has no words for: nothing to show then.
        if (view != null && !TextUtils.isEmpty(message)) {
            Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
        }
    }

    public static void showSnackbar(Activity activity, @StringRes int messageId) {
        View view = contentView(activity);
        if (view != null) {
            Snackbar.make(view, messageId, Snackbar.LENGTH_SHORT).show();
        }
    }

    public static void showLoginPrompt(final Activity activity) {
        View view = contentView(activity);
        if (view != null) {
            Snackbar.make(view, R.string.utils_login_prompt, Snackbar.LENGTH_LONG)
                    .setAction(R.string.utils_to_login,
                            v -> activity.startActivity(new Intent(activity, LoginActivity.class)))
                    .show();
        }
    }

    public static void showMembershipPrompt(final Activity activity) {
        View view = contentView(activity);
        if (view != null) {
            Snackbar.make(view, R.string.utils_membership_prompt, Snackbar.LENGTH_LONG)
                    .setAction(R.string.utils_become_member,
                            v -> activity.startActivity(new Intent(activity, VipCardActivity.class)))
                    .show();
        }
    }

    /**
     * Null when the caller's fragment is no longer attached (getActivity() gave null).
     */
    private static View contentView(Activity activity) {
        return activity == null ? null : activity.findViewById(android.R.id.content);
    }
}
