/*
 * Wires a HotelBookingDetailsFragment to its layout. The constructor finds the GridView and
 * ProgressBar under the given root view and stores them in the fragment's fields, and unbind
 * clears them again so the fragment stops holding those views.
 */
package com.belvitia.app.garden.booking;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;

public class HotelBookingDetailsFragment_ViewBinding implements Unbinder {
  private HotelBookingDetailsFragment target;

  @UiThread
  public HotelBookingDetailsFragment_ViewBinding(HotelBookingDetailsFragment target,
      View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", GridView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotelBookingDetailsFragment target = this.target;
    // A second unbind call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgressBar = null;
  }
}
