/*
 * Fills MyQrcodeFragment's toolbar field by id when ButterKnife binds the fragment and clears it
 * on unbind; a second unbind throws IllegalStateException.
 */
package com.belvitia.app.garden.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;

public class MyQrcodeFragment_ViewBinding implements Unbinder {
  private MyQrcodeFragment target;

  @UiThread
  public MyQrcodeFragment_ViewBinding(MyQrcodeFragment target, View source) {
    this.target = target;

    // Throws if the layout has no view of type Toolbar with this id.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyQrcodeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
  }
}
