/*
 * Connects WithdrawCashFragment's formContainer and mToolbar fields to views in the fragment's
 * inflated layout. The constructor looks up each required view and casts it to the declared type.
 * unbind sets both fields back to null when the view is destroyed.
 */
package com.belvitia.app.garden.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;

public class WithdrawCashFragment_ViewBinding implements Unbinder {
  private WithdrawCashFragment target;

  @UiThread
  public WithdrawCashFragment_ViewBinding(WithdrawCashFragment target, View source) {
    this.target = target;

    target.formContainer = Utils.findRequiredViewAsType(source, R.id.formContainer, "field 'formContainer'", LinearLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawCashFragment target = this.target;
    // A repeated unbind throws because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.formContainer = null;
    target.mToolbar = null;
  }
}
