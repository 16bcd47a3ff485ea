/*
 * Binds ImageDetailsActivity's toolbar and image container by id in the constructor, and clears
 * them in unbind, which the activity calls from onDestroy.
 */
package com.belvitia.app.garden.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;

public class ImageDetailsActivity_ViewBinding implements Unbinder {
  private ImageDetailsActivity target;

  @UiThread
  public ImageDetailsActivity_ViewBinding(ImageDetailsActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or belongs to a view of another type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mImagesLayout = Utils.findRequiredViewAsType(source, R.id.image_layout, "field 'mImagesLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageDetailsActivity target = this.target;
    // target doubles as the "already unbound" flag: the first call nulls it, and a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mImagesLayout = null;
  }
}
