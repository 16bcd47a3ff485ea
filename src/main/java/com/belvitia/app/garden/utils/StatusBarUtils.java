/*
 * Colours the status bar from a colour resource; on versions before Android 5.0 both methods do
 * nothing.
 */
package com.belvitia.app.garden.utils;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.view.WindowManager;

/**
 * Status-bar colour from a colour resource (Android 5.0 and later).
 */
public final class StatusBarUtils {

    private StatusBarUtils() {
    }

    /**
     * Same effect as setStatusBarColor.
     */
    public static void setColor(Activity activity, @ColorRes int colorId) {
        setStatusBarColor(activity, colorId);
    }

    public static void setStatusBarColor(Activity activity, @ColorRes int colorId) {
        // The window must draw the system bar backgrounds and must not be translucent, or the
        // colour set below is not shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorId));
        }
    }
}
