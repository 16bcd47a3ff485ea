/*
 * Connects WithdrawListFragment's toolbar, RecyclerView and SwipeRefreshLayout fields to views in
 * the inflated layout. Each field is looked up by id as a required view of its declared type.
 * unbind sets all three fields back to null when the fragment's view is destroyed.
 */
package com.belvitia.app.garden.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;

public class WithdrawListFragment_ViewBinding implements Unbinder {
  private WithdrawListFragment target;

  @UiThread
  public WithdrawListFragment_ViewBinding(WithdrawListFragment target, View source) {
    this.target = target;

    // If any of the three ids is missing from the layout, or has a different view type, the lookup
    // throws while binding instead of leaving a null field.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawListFragment target = this.target;
    // Unbinding twice throws, because the first call clears target before nulling the three
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
  }
}
