/*
 * Binds NearbyStoreFragment's list, two text views and progress bar from the inflated root, and
 * sends clicks on the search action to the fragment's onClick. unbind sets those fields to null
 * and removes the click listener. A second unbind call throws because target is already null.
 */
package com.belvitia.app.garden.mall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;

public class NearbyStoreFragment_ViewBinding implements Unbinder {
  private NearbyStoreFragment target;

  private View actionSearchView;

  @UiThread
  public NearbyStoreFragment_ViewBinding(final NearbyStoreFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its view id is missing from the layout or the view has a different
    // type, naming the field in the message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvCurrentAddress = Utils.findRequiredViewAsType(source, R.id.tv_current_address, "field 'mTvCurrentAddress'", TextView.class);
    target.mTvCityName = Utils.findRequiredViewAsType(source, R.id.tv_city_name, "field 'mTvCityName'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.action_search, "method 'onClick'");
    actionSearchView = view;
    // The debouncing listener ignores rapid repeat taps before calling the fragment's onClick.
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
    NearbyStoreFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail fast.
    this.target = null;

    target.mRecyclerView = null;
    target.mTvCurrentAddress = null;
    target.mTvCityName = null;
    target.mProgressBar = null;

    // Removing the listener drops the anonymous class's reference to the fragment, and clearing
    // the field lets the view be collected.
    actionSearchView.setOnClickListener(null);
    actionSearchView = null;
  }
}
