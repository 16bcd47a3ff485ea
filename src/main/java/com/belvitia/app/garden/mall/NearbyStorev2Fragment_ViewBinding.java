/*
 * Connects a NearbyStorev2Fragment to its layout. The constructor finds the recycler view and
 * progress bar by id, failing if either is missing or of another type, and stores them in the
 * fragment; unbind clears those fields and the held fragment.
 */
package com.belvitia.app.garden.mall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;

public class NearbyStorev2Fragment_ViewBinding implements Unbinder {
  private NearbyStorev2Fragment target;

  @UiThread
  public NearbyStorev2Fragment_ViewBinding(NearbyStorev2Fragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NearbyStorev2Fragment target = this.target;
    // A second unbind finds target already null and throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgressBar = null;
  }
}
