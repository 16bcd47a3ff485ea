/*
 * Binds the activity's toolbar to its field; unbind clears it and throws if called a second time.
 */
package com.belvitia.app.garden.mall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;

public class SwitchStoreActivity_ViewBinding implements Unbinder {
    private SwitchStoreActivity target;

    @UiThread
    public SwitchStoreActivity_ViewBinding(SwitchStoreActivity target, View source) {
        this.target = target;

        // Throws if the layout has no view with the toolbar id or that view is not a Toolbar.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SwitchStoreActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mToolbar = null;
    }
}
