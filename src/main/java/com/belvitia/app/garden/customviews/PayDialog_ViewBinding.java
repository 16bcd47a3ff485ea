/*
 * Connects PayDialog's @BindView fields to views found by id in its inflated layout, and sends
 * clicks on the confirm and close views to PayDialog.onClick. The constructor fills the fields and
 * unbind clears them again, together with both click listeners. A second unbind throws.
 */
package com.belvitia.app.garden.customviews;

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

public class PayDialog_ViewBinding implements Unbinder {
  private PayDialog target;

  private View confirmPayView;

  private View closeView;

  @UiThread
  public PayDialog_ViewBinding(final PayDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type; the quoted
    // name appears in the error.
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.action_confirm_pay, "field 'mViewPay' and method 'onClick'");
    target.mViewPay = view;
    confirmPayView = view;
    // Debouncing filters rapid repeated clicks, so a double tap does not submit payment twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    closeView = view;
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
    PayDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the field resets, so any later unbind hits the check above and
    // throws.
    this.target = null;

    target.mTvPrice = null;
    target.mTvTime = null;
    target.mRecyclerView = null;
    target.mProgressBar = null;
    target.mViewPay = null;

    // Removing the listeners drops the views' references to the dialog through target.
    confirmPayView.setOnClickListener(null);
    confirmPayView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
