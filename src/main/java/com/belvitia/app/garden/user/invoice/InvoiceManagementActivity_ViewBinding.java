/*
 * Wires the invoice-management activity's toolbar, tab bar and pager fields to views in its
 * layout, and clears them again on unbind. Each lookup fails if its id is absent or the view has
 * the wrong type, and unbind may run only once.
 */
package com.belvitia.app.garden.user.invoice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;

public class InvoiceManagementActivity_ViewBinding implements Unbinder {
    private InvoiceManagementActivity target;

    @UiThread
    public InvoiceManagementActivity_ViewBinding(InvoiceManagementActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InvoiceManagementActivity target = this.target;
        // A second unbind finds target already null and throws, so callers must unbind exactly
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mTabLayout = null;
        target.mViewPager = null;
    }
}
