/*
 * Connects StoreMapActivity's annotated view fields and its click handler to the inflated layout.
 * The constructor looks up each required view, casts it and assigns it to the activity's fields,
 * then wraps both action buttons in debouncing listeners that forward to the activity's onClick.
 * unbind reverses all of this and may run only once.
 */
package com.belvitia.app.garden.mall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps2d.MapView;
import com.belvitia.app.garden.R;

public class StoreMapActivity_ViewBinding implements Unbinder {
  /**
   * Cleared on the first unbind, and that cleared state is how a second call is detected.
   */
  private StoreMapActivity target;

  /**
   * The action buttons are kept so that unbind can detach their listeners.
   */
  private View callView;

  private View locationView;

  @UiThread
  public StoreMapActivity_ViewBinding(final StoreMapActivity target, View source) {
    this.target = target;

    // Each lookup is required, so if the layout lacks any of these ids, binding fails at once
    // instead of leaving a null field.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
    target.mTvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'mTvStoreName'", TextView.class);
    target.mTvStoreAddress = Utils.findRequiredViewAsType(source, R.id.tv_store_address, "field 'mTvStoreAddress'", TextView.class);
    target.mTvStoreTime = Utils.findRequiredViewAsType(source, R.id.tv_store_time, "field 'mTvStoreTime'", TextView.class);
    target.mTvStoreDis = Utils.findRequiredViewAsType(source, R.id.tv_store_distance, "field 'mTvStoreDis'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.action_call, "method 'onClick'");
    callView = view;
    // The debouncing wrapper drops rapid repeat taps before they reach StoreMapActivity.onClick,
    // which then switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_location, "method 'onClick'");
    locationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreMapActivity target = this.target;
    // A second unbind throws, because the target was already nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mMapView = null;
    target.mTvStoreName = null;
    target.mTvStoreAddress = null;
    target.mTvStoreTime = null;
    target.mTvStoreDis = null;

    // Detaching the listeners stops the buttons from keeping a reference to the activity.
    callView.setOnClickListener(null);
    callView = null;
    locationView.setOnClickListener(null);
    locationView = null;
  }
}
