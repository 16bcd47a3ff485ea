/*
 * Binds BoxListActivity's toolbar field to the toolbar view and sets it back to null on unbind.
 */
package com.belvitia.app.garden.booking;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;

public class BoxListActivity_ViewBinding implements Unbinder {
  private BoxListActivity target;

  @UiThread
  public BoxListActivity_ViewBinding(BoxListActivity target, View source) {
    this.target = target;

    // Required lookup: a layout without the toolbar id makes this throw.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BoxListActivity target = this.target;
    // Calling unbind twice throws, since target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
  }
}
