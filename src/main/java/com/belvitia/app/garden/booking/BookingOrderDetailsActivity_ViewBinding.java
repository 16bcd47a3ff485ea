/*
 * Binds BookingOrderDetailsActivity's toolbar field to the toolbar view under a source view, and
 * nulls it again on unbind.
 */
package com.belvitia.app.garden.booking;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;

public class BookingOrderDetailsActivity_ViewBinding implements Unbinder {
  private BookingOrderDetailsActivity target;

  @UiThread
  public BookingOrderDetailsActivity_ViewBinding(BookingOrderDetailsActivity target,
      View source) {
    this.target = target;

    // Fails if the layout has no toolbar view of this class.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookingOrderDetailsActivity target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
  }
}
