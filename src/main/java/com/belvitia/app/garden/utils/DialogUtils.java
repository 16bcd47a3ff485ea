/*
 * Builds and shows AlertDialogs that ask the user to confirm something. The negative button of
 * each dialog uses the shared cancel string. The variants differ in whether the message is text or
 * a resource id, and whether the positive text is the shared confirm string or one the caller
 * picks. Each call shows its dialog at once and returns; the user's choice reaches the caller only
 * through the listeners.
 */
package com.belvitia.app.garden.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;

import com.belvitia.app.garden.R;

/**
 * The app's question dialogs: a message with "确定" (or a given positive text) and "取消".
 * A null listener only closes the dialog.
 */
public final class DialogUtils {

    private DialogUtils() {
    }

    public static void showConfirmDialog(Activity activity, String message,
                                         DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.confirm, listener)
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Same as showConfirmDialog, except that the positive button takes its text from
     * positiveTextId.
     */
    public static void showConfirmDialogRes(Activity activity, String message, @StringRes int positiveTextId,
                                            DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(positiveTextId, listener)
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * The message is looked up from a string resource instead of being passed as text; the buttons
     * match showConfirmDialog.
     */
    public static void showMessageDialog(Activity activity, @StringRes int messageId,
                                         DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage(messageId)
                .setPositiveButton(R.string.confirm, listener)
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * The negative listener runs on "取消" and the positive one on "确定"; closing the dialog any
     * other way counts as "取消".
     */
    public static void showTwoButtonDialog(Activity activity, String message,
                                           final DialogInterface.OnClickListener negativeListener,
                                           DialogInterface.OnClickListener positiveListener) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.confirm, positiveListener)
                .setNegativeButton(R.string.cancel, negativeListener)
                .setOnCancelListener(dialog -> {
                    // With a null negative listener, cancelling only closes the dialog, as the
                    // negative button does.
                    if (negativeListener != null) {
                        negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                })
                .show();
    }
}
