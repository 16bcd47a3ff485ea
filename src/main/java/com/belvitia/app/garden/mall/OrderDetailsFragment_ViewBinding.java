/*
 * Links an OrderDetailsFragment to its view. The constructor finds the list, progress bar, bottom
 * bar and both action buttons by id, failing if any is missing or of another type, and routes
 * clicks on both buttons to the fragment's onClick. The button views are kept so unbind can remove
 * their listeners after clearing the fragment's fields, and a second unbind throws.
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

public class OrderDetailsFragment_ViewBinding implements Unbinder {
  private OrderDetailsFragment target;

  private View viewActionGreen;

  private View viewActionGray;

  @UiThread
  public OrderDetailsFragment_ViewBinding(final OrderDetailsFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.action_green, "field 'mTvActionGreen' and method 'onClick'");
    target.mTvActionGreen = Utils.castView(view, R.id.action_green, "field 'mTvActionGreen'", TextView.class);
    viewActionGreen = view;
    // The debouncing listener turns rapid repeated taps into a single onClick call, so a confirm
    // dialog is not opened twice by one burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_gray, "field 'mTvActionGary' and method 'onClick'");
    target.mTvActionGary = Utils.castView(view, R.id.action_gray, "field 'mTvActionGary'", TextView.class);
    viewActionGray = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mBottomView = Utils.findRequiredView(source, R.id.view_bottom, "field 'mBottomView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgressBar = null;
    target.mTvActionGreen = null;
    target.mTvActionGary = null;
    target.mBottomView = null;

    // Taps after unbind no longer reach the fragment, whose view fields are now null.
    viewActionGreen.setOnClickListener(null);
    viewActionGreen = null;
    viewActionGray.setOnClickListener(null);
    viewActionGray = null;
  }
}
