/*
 * Connects DeliveryAddressFragment to its inflated layout. The constructor looks up each required
 * view by id and stores it in the matching fragment field. It also gives the three clickable views
 * debouncing listeners that forward to the fragment's onClick. unbind reverses this, nulling the
 * fields and removing those listeners, and it may run only once.
 */
package com.belvitia.app.garden.mall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;

public class DeliveryAddressFragment_ViewBinding implements Unbinder {
  private DeliveryAddressFragment target;

  /**
   * These references are kept only so unbind can detach the click listeners set here.
   */
  private View currentAddressView;
  private View actionLocationView;
  private View searchView;

  @UiThread
  public DeliveryAddressFragment_ViewBinding(final DeliveryAddressFragment target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.mIvLocation = Utils.findRequiredViewAsType(source, R.id.iv_location, "field 'mIvLocation'", ImageView.class);
    target.mTvCityName = Utils.findRequiredViewAsType(source, R.id.tv_city_name, "field 'mTvCityName'", TextView.class);
    // tv_current_address is both a field and a click target, so it is found once, cast, and then
    // given a listener.
    view = Utils.findRequiredView(source, R.id.tv_current_address, "field 'mTvCurrentAddress' and method 'onClick'");
    target.mTvCurrentAddress = Utils.castView(view, R.id.tv_current_address, "field 'mTvCurrentAddress'", TextView.class);
    currentAddressView = view;
    // The debouncing listener suppresses rapid repeat taps before calling target.onClick, which
    // dispatches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_location, "field 'mTvActionLocation' and method 'onClick'");
    target.mTvActionLocation = Utils.castView(view, R.id.action_location, "field 'mTvActionLocation'", TextView.class);
    actionLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mllNearbyLayout = Utils.findRequiredViewAsType(source, R.id.nearby_layout, "field 'mllNearbyLayout'", LinearLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mViewMyAddress = Utils.findRequiredView(source, R.id.tv_my_address, "field 'mViewMyAddress'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    // action_to_search has no field and is bound only for its click.
    view = Utils.findRequiredView(source, R.id.action_to_search, "method 'onClick'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeliveryAddressFragment target = this.target;
    // target is cleared by the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvLocation = null;
    target.mTvCityName = null;
    target.mTvCurrentAddress = null;
    target.mTvActionLocation = null;
    target.mllNearbyLayout = null;
    target.mProgressBar = null;
    target.mViewMyAddress = null;
    target.mRecyclerView = null;

    // Listeners are removed so the views no longer keep the fragment reachable through the
    // anonymous listeners that capture target.
    currentAddressView.setOnClickListener(null);
    currentAddressView = null;
    actionLocationView.setOnClickListener(null);
    actionLocationView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
