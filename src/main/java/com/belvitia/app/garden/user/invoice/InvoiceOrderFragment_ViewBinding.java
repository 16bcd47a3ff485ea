/*
 * Connects the order fragment's list, progress bar, amount text, submit button and bottom bar to
 * views in its layout, and routes submit taps to onInvoiceOrderConfirm. Each lookup fails if its
 * id is missing or the view has the wrong type. Unbind nulls those fields, removes the click
 * listener and can run only once.
 */
package com.belvitia.app.garden.user.invoice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;

public class InvoiceOrderFragment_ViewBinding implements Unbinder {
    private InvoiceOrderFragment target;

    /**
     * Kept so unbind can remove the click listener, which holds a reference to the fragment.
     */
    private View viewActionSubmit;

    @UiThread
    public InvoiceOrderFragment_ViewBinding(final InvoiceOrderFragment target, View source) {
        this.target = target;

        View view;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.selectedMoneyTv = Utils.findRequiredViewAsType(source, R.id.tv_selected_money, "field 'selectedMoneyTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.action_submit, "field 'mTvSubmit' and method 'onInvoiceOrderConfirm'");
        target.mTvSubmit = Utils.castView(view, R.id.action_submit, "field 'mTvSubmit'", TextView.class);
        viewActionSubmit = view;
        // The debouncing listener filters rapid repeat taps, so a double tap confirms only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onInvoiceOrderConfirm();
            }
        });
        target.mView = Utils.findRequiredView(source, R.id.bottom_view, "field 'mView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        InvoiceOrderFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.progressBar = null;
        target.selectedMoneyTv = null;
        target.mTvSubmit = null;
        target.mView = null;

        // Dropping the listener breaks the submit view's link back to the fragment after
        // unbinding.
        viewActionSubmit.setOnClickListener(null);
        viewActionSubmit = null;
    }
}
