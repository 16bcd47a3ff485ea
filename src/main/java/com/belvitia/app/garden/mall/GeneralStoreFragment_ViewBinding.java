/*
 * Wires the fragment's space view to its onClick handler and removes that wiring again. The
 * constructor finds the view under the given parent and attaches a debouncing listener that
 * forwards each tap to the target; unbind must then be called once, which clears both references.
 */
package com.belvitia.app.garden.mall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;

public class GeneralStoreFragment_ViewBinding implements Unbinder {

    private GeneralStoreFragment target;
    private View spaceView;

    @UiThread
    public GeneralStoreFragment_ViewBinding(final GeneralStoreFragment target, View parent) {
        this.target = target;
        spaceView = Utils.findRequiredView(parent, R.id.space, "method 'onClick'");
        spaceView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A non-null target marks the bindings as live, so a second unbind throws instead of
        // touching the already cleared view.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;
        spaceView.setOnClickListener(null);
        spaceView = null;
    }
}
