/*
 * Binds a BookingActivity to its layout. Four required views are stored in its fields, and the pay
 * action view gets a debounced listener that forwards clicks to the activity's onClick. unbind may
 * run only once; it nulls those fields, removes the listener and forgets the activity.
 */
package com.belvitia.app.garden.booking;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;

public class BookingActivity_ViewBinding implements Unbinder {
  private BookingActivity target;

  /**
   * Kept only so unbind can remove the listener set on it.
   */
  private View toPayView;

  @UiThread
  public BookingActivity_ViewBinding(final BookingActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mTvShouldPay = Utils.findRequiredViewAsType(source, R.id.tv_should_pay, "field 'mTvShouldPay'", TextView.class);
    view = Utils.findRequiredView(source, R.id.action_to_pay, "method 'onClick'");
    toPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BookingActivity target = this.target;
    // Calling unbind twice fails here, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mProgressBar = null;
    target.mTvShouldPay = null;

    toPayView.setOnClickListener(null);
    toPayView = null;
  }
}
