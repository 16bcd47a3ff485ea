/*
 * Finds the four views of CapitalChangesFragment by id in the inflated root and stores them in the
 * fragment's fields. unbind clears those fields again. ButterKnife.bind in onCreateView creates
 * this binding, and onDestroyView calls unbind. findRequiredViewAsType throws if a view is missing
 * or has another type, and names the quoted field in its message.
 */
package com.belvitia.app.garden.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;

public class CapitalChangesFragment_ViewBinding implements Unbinder {
    private CapitalChangesFragment target;

    @UiThread
    public CapitalChangesFragment_ViewBinding(CapitalChangesFragment target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
        target.mTvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'mTvBalance'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CapitalChangesFragment target = this.target;
        // A second unbind finds target already cleared and throws instead of silently doing
        // nothing.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to views that belong to a destroyed
        // view hierarchy.
        target.mToolbar = null;
        target.mRecyclerView = null;
        target.mProgressBar = null;
        target.mTvBalance = null;
    }
}
