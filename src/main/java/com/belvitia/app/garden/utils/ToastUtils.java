/*
 * Short toasts from a string or a string resource, optionally placed with a gravity; a null
 * context shows nothing. Each toast is made with the application context.
 */
package com.belvitia.app.garden.utils;

import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.Toast;

public final class ToastUtils {

    private ToastUtils() {
    }

    public static void showToast(Context context, String message) {
        if (context == null) {
            return;
        }
        // The application context keeps the toast from holding on to the calling activity, which
        // may be finishing.
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, @StringRes int messageId) {
        if (context == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), messageId, Toast.LENGTH_SHORT).show();
    }

    public static void showToastWithGravity(Context context, String message, int gravity) {
        if (context == null) {
            return;
        }
        Toast toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        // Gravity places the toast with no x or y offset from that spot, e.g. Gravity.CENTER for
        // the middle of the screen.
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    public static void showToastWithGravity(Context context, @StringRes int messageId, int gravity) {
        if (context == null) {
            return;
        }
        Toast toast = Toast.makeText(context.getApplicationContext(), messageId, Toast.LENGTH_SHORT);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }
}
