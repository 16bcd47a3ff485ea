/*
 * Connects SubmitOrderFragment's recycler view, total label and progress bar to their fields and
 * sends submit-button taps to onClick. unbind undoes all of this once; a second call throws.
 */
package com.belvitia.app.garden.mall;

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

public class SubmitOrderFragment_ViewBinding implements Unbinder {
    private SubmitOrderFragment target;

    private View viewSubmit;

    @UiThread
    public SubmitOrderFragment_ViewBinding(final SubmitOrderFragment target, View source) {
        this.target = target;

        View view;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.mTvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'mTvTotalPrice'", TextView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
        // The submit button is kept in a field so unbind can detach its listener.
        view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
        viewSubmit = view;
        // DebouncingOnClickListener collapses rapid repeated taps into a single onClick call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

    /**
     * Clearing target first makes a repeated unbind throw instead of nulling fields twice.
     */
    @Override
    @CallSuper
    public void unbind() {
        SubmitOrderFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRecyclerView = null;
        target.mTvTotalPrice = null;
        target.mProgressBar = null;

        // Removing the listener stops a late tap from calling onClick on a fragment whose views
        // are gone.
        viewSubmit.setOnClickListener(null);
        viewSubmit = null;
    }
}
