/*
 * Binds MyMemberFragment to its layout. The constructor fills the RecyclerView and ProgressBar
 * fields and sends clicks on action_back to onClick through a debounced listener. unbind nulls
 * those fields and removes the listener, and a second unbind throws IllegalStateException.
 */
package com.belvitia.app.garden.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;

public class MyMemberFragment_ViewBinding implements Unbinder {
    private MyMemberFragment target;

    /**
     * Held only so that unbind can detach the listener from it.
     */
    private View viewBack;

    @UiThread
    public MyMemberFragment_ViewBinding(final MyMemberFragment target, View source) {
        this.target = target;

        View view;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.action_back, "method 'onClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyMemberFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once these are null, the fragment's mProgressBar check is what stops a late
        // showRequestState call from touching a destroyed view.
        target.mRecyclerView = null;
        target.mProgressBar = null;

        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
