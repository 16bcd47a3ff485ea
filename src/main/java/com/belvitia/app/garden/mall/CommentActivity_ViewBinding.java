/*
 * Binds CommentActivity's toolbar field by id and clears it on unbind; a second unbind throws
 * IllegalStateException.
 */
package com.belvitia.app.garden.mall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;

public class CommentActivity_ViewBinding implements Unbinder {
  private CommentActivity target;

  @UiThread public CommentActivity_ViewBinding(CommentActivity target, View source) {
    this.target = target;

    // A required lookup: a layout without R.id.toolbar, or with a view there that is not a
    // Toolbar, fails here.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override @CallSuper public void unbind() {
    CommentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
  }
}
