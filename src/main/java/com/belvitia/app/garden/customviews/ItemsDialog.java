/*
 * A list picker. show stores the item labels in the arguments and the callback in a field, then
 * shows the dialog; the dialog's AlertDialog lists the labels and hands the tapped index to the
 * callback.
 */
package com.belvitia.app.garden.customviews;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

/**
 * @desc : 列表选择框，点击一项即回调并关闭
 */
public class ItemsDialog extends DialogFragment {

    private DialogInterface.OnClickListener listener;

    public static ItemsDialog newInstance() {
        ItemsDialog dialog = new ItemsDialog();
        // An empty bundle is set up front so show can write into getArguments without a null
        // check.
        dialog.setArguments(new Bundle());
        return dialog;
    }

    /**
     * The items are kept in the arguments; the listener is not, so after recreation a tap only
     * closes the dialog.
     */
    public void show(String[] items, DialogInterface.OnClickListener listener, FragmentManager fm) {
        // Only this overload puts the items into the arguments; calling the plain show(fm, tag)
        // leaves them out.
        getArguments().putStringArray("extra_items", items);
        this.listener = listener;
        show(fm, "ItemsDialog");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] items = getArguments().getStringArray("extra_items");
        return new AlertDialog.Builder(getActivity())
                .setItems(items, (dialog, which) -> {
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                })
                .create();
    }
}
