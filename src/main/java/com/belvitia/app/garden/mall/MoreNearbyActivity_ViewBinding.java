/*
 * Binds a MoreNearbyActivity's toolbar and map view from the given root view and clears both on
 * unbind. A missing or mistyped view throws in the constructor, and a second unbind throws too.
 */
package com.belvitia.app.garden.mall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps2d.MapView;
import com.belvitia.app.garden.R;

public class MoreNearbyActivity_ViewBinding implements Unbinder {
  private MoreNearbyActivity target;

  @UiThread
  public MoreNearbyActivity_ViewBinding(MoreNearbyActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreNearbyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mMapView = null;
  }
}
