/*
 * Looks up the fragment's swipe refresh layout and recycler view in the inflated view and assigns
 * them, then sets them back to null on unbind. A missing or wrongly typed view fails inside
 * onCreateView.
 */
package com.belvitia.app.garden.mall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;

public class AftermarketFragment_ViewBinding implements Unbinder {
  private AftermarketFragment target;

  @UiThread
  public AftermarketFragment_ViewBinding(AftermarketFragment target, View source) {
    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AftermarketFragment target = this.target;
    // Unbinding twice throws, since the first call already cleared target. The fragment unbinds
    // once in each onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
