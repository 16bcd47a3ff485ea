package com.belvitia.app.garden.customviews;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;

/**
 * 自动消失的dialog
 */
public class AutoDismissDialog extends Dialog {

    private final Handler handler;

    public AutoDismissDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        handler = new Handler();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The dialog dismisses itself 4000 ms after every start. The posted callback is
        // removed when the dialog stops or leaves its window.
        if (handler != null) handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        },4000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacksAndMessages(null);
    }
}
