/*
 * Copies the toolbar, recycler view and progress bar of HorseListActivity into its fields when the
 * activity calls ButterKnife.bind, and nulls them in unbind. Each lookup throws if the id is
 * absent from the layout or the view has a different class, so the layout must contain all three.
 */
package com.belvitia.app.garden.booking;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;

public class HorseListActivity_ViewBinding implements Unbinder {
  private HorseListActivity target;

  @UiThread
  public HorseListActivity_ViewBinding(HorseListActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HorseListActivity target = this.target;
    // Unbinding twice throws, because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mProgressBar = null;
  }
}
