/*
 * Fills OnlineRechargeFragment's recycler view and progress bar from its inflated view and clears
 * both on unbind. The fragment calls unbind from onDestroyView, so the fields are null until the
 * next onCreateView binds again.
 */
package com.belvitia.app.garden.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;

public class OnlineRechargeFragment_ViewBinding implements Unbinder {
    /**
     * Cleared on the first unbind, so a second call throws instead of running twice.
     */
    private OnlineRechargeFragment target;

    @UiThread
    public OnlineRechargeFragment_ViewBinding(OnlineRechargeFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OnlineRechargeFragment target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mProgressBar = null;
    }
}
