/*
 * Binds the order activity's toolbar field to the toolbar view in its layout and fails on a
 * missing or mistyped view. Unbind nulls the field and throws if called a second time.
 */
package com.belvitia.app.garden.user.invoice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;

public class InvoiceOrderActivity_ViewBinding implements Unbinder {
    private InvoiceOrderActivity target;

    @UiThread
    public InvoiceOrderActivity_ViewBinding(InvoiceOrderActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InvoiceOrderActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
    }
}
