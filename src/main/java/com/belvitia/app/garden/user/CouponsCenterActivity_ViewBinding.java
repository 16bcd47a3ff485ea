/*
 * Assigns CouponsCenterActivity's toolbar field from the inflated view and clears it on unbind.
 * findRequiredViewAsType fails at bind time if the id is missing or has another type, and a second
 * unbind throws because the target was already dropped.
 */
package com.belvitia.app.garden.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;

public class CouponsCenterActivity_ViewBinding implements Unbinder {
  private CouponsCenterActivity target;

  @UiThread
  public CouponsCenterActivity_ViewBinding(CouponsCenterActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponsCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
  }
}
