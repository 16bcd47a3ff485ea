/*
 * Connects a NewUserActivity to its inflated views. The constructor stores the description layout
 * in the activity's field and attaches a listener to each of the three buttons that forwards
 * clicks to target.onClick. unbind undoes all of this. The button references are kept only so
 * unbind can remove their listeners.
 */
package com.belvitia.app.garden.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;

public class NewUserActivity_ViewBinding implements Unbinder {
    /**
     * Doubles as a flag: it becomes null on the first unbind, and a second unbind then throws.
     */
    private NewUserActivity target;

    private View actionToRegisterView;
    private View actionBackView;
    private View actionShareView;

    @UiThread
    public NewUserActivity_ViewBinding(NewUserActivity target, View source) {
        this.target = target;

        View view;
        target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_desc_layout, "field 'mLinearLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.action_to_register, "method 'onClick'");
        actionToRegisterView = view;
        // DebouncingOnClickListener drops a click that arrives too soon after the previous one, so
        // a double tap starts only one action.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.action_back, "method 'onClick'");
        actionBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.action_share, "method 'onClick'");
        actionShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NewUserActivity target = this.target;
        // Reads the field into a local first so it can be cleared before the views are released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLinearLayout = null;

        // Removing the listeners drops the anonymous classes that hold the activity, so the views
        // no longer reference it.
        actionToRegisterView.setOnClickListener(null);
        actionToRegisterView = null;
        actionBackView.setOnClickListener(null);
        actionBackView = null;
        actionShareView.setOnClickListener(null);
        actionShareView = null;
    }
}
