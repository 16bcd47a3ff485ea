/*
 * Binds the fragment's layout: the constructor looks up each required view by id, casts it to the
 * field's type and stores it in the fragment, then routes clicks on both action buttons to the
 * fragment's onClick. unbind reverses this by clearing the fields and listeners.
 */
package com.belvitia.app.garden.booking;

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

/**
 * Keeps the target and both clickable views so that unbind can clear them.
 */
public class BookingOrderDetailsFragment_ViewBinding implements Unbinder {
    private BookingOrderDetailsFragment target;

    private View viewActionGreen;
    private View viewActionGray;

    @UiThread
    public BookingOrderDetailsFragment_ViewBinding(final BookingOrderDetailsFragment target, View source) {
        this.target = target;

        View view;
        // A missing view or a wrong type throws, and the description string names the field in the
        // error message.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.action_green, "field 'mTvActionGreen' and method 'onClick'");
        target.mTvActionGreen = Utils.castView(view, R.id.action_green, "field 'mTvActionGreen'", TextView.class);
        viewActionGreen = view;
        // The debouncing listener ignores rapid repeat clicks before forwarding one to onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.action_gray, "field 'mTvActionGary' and method 'onClick'");
        target.mTvActionGary = Utils.castView(view, R.id.action_gray, "field 'mTvActionGary'", TextView.class);
        viewActionGray = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mBottomView = Utils.findRequiredView(source, R.id.view_bottom, "field 'mBottomView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        BookingOrderDetailsFragment target = this.target;
        // The target is cleared first, so a second unbind call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mProgressBar = null;
        target.mTvActionGreen = null;
        target.mTvActionGary = null;
        target.mBottomView = null;

        // The listeners capture the target, so they are removed along with the references.
        viewActionGreen.setOnClickListener(null);
        viewActionGreen = null;
        viewActionGray.setOnClickListener(null);
        viewActionGray = null;
    }
}
