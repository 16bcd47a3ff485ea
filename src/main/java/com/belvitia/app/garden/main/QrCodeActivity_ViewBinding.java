/*
 * Binds five views from a QrCodeActivity layout into the activity's fields and later clears them.
 * The constructor resolves each view by id under the given root view, and unbind sets those same
 * fields back to null so the activity stops holding them.
 */
package com.belvitia.app.garden.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;

public class QrCodeActivity_ViewBinding implements Unbinder {
  private QrCodeActivity target;

  /**
   * Each lookup throws IllegalStateException if the id is not found under source or the view has a
   * different type, so the layout must contain all five views.
   */
  @UiThread
  public QrCodeActivity_ViewBinding(QrCodeActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mIvService = Utils.findRequiredViewAsType(source, R.id.iv_service, "field 'mIvService'", ImageView.class);
    target.mIvSubscription = Utils.findRequiredViewAsType(source, R.id.iv_subscription, "field 'mIvSubscription'", ImageView.class);
    target.mIvSubscription2 = Utils.findRequiredViewAsType(source, R.id.iv_subscription2, "field 'mIvSubscription2'", ImageView.class);
    target.mIvBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QrCodeActivity target = this.target;
    // A second unbind call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mIvService = null;
    target.mIvSubscription = null;
    target.mIvSubscription2 = null;
    target.mIvBg = null;
  }
}
