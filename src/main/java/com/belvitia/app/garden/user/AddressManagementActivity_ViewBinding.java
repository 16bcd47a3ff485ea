/*
 * Links AddressManagementActivity's mToolbar field to the view with id toolbar in the given source
 * view, and clears the link on unbind. The lookup throws if that view is missing or is not a
 * Toolbar.
 */
package com.belvitia.app.garden.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;

public class AddressManagementActivity_ViewBinding implements Unbinder {
  private AddressManagementActivity target;

  @UiThread
  public AddressManagementActivity_ViewBinding(AddressManagementActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressManagementActivity target = this.target;
    // Unbinding works once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
  }
}
