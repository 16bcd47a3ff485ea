/*
 * Connects DishesListFragment to its inflated view by finding the required RecyclerView and
 * ProgressBar by id and casting them into its fields. unbind nulls those fields again.
 */
package com.belvitia.app.garden.booking;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;

public class DishesListFragment_ViewBinding implements Unbinder {
    private DishesListFragment target;

    @UiThread
    public DishesListFragment_ViewBinding(DishesListFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        DishesListFragment target = this.target;
        // A second unbind throws instead of passing silently, because the first call cleared
        // target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mRecyclerView = null;
        target.mProgressBar = null;
    }
}
