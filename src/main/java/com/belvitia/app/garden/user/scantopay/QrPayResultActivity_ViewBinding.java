/*
 * Fills QrPayResultActivity's nine view fields from the given root view and connects the two
 * bottom buttons to its onClick. Both buttons use DebouncingOnClickListener, so rapid repeated
 * clicks are dropped before they reach onClick. The button views are kept in fields only so unbind
 * can remove their listeners, along with clearing the view fields and the target.
 */
package com.belvitia.app.garden.user.scantopay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;

public class QrPayResultActivity_ViewBinding implements Unbinder {
  private QrPayResultActivity target;

  private View checkOrderView;

  private View toHomeView;

  @UiThread
  public QrPayResultActivity_ViewBinding(final QrPayResultActivity target, View source) {
    this.target = target;

    // One local is reused for each button: the view is stored for unbind, then given its listener.
    View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
        target.mViewPayResult = Utils.findRequiredView(source, R.id.cl_pay_result, "field 'mViewPayResult'");
        target.mIvPayResult = Utils.findRequiredViewAsType(source, R.id.iv_pay_result, "field 'mIvPayResult'", ImageView.class);
        target.mTvPayResult = Utils.findRequiredViewAsType(source, R.id.tv_pay_result, "field 'mTvPayResult'", TextView.class);
        target.mTvPayTime = Utils.findRequiredViewAsType(source, R.id.tv_pay_time, "field 'mTvPayTime'", TextView.class);
        target.mTvPaymentAmount =
        Utils.findRequiredViewAsType(source, R.id.tv_payment_amount, "field 'mTvPaymentAmount'", TextView.class);
        target.mTvAmountTitle = Utils.findRequiredViewAsType(source, R.id.tv_amount_title, "field 'mTvAmountTitle'", TextView.class);
        target.mPayPsTv = Utils.findRequiredViewAsType(source, R.id.tv_payment_ps, "field 'mPayPsTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.action_check_order, "method 'onClick'");
        checkOrderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both buttons go to the same onClick, which tells them apart by view id.
        target.onClick(p0);
      }
    });
        view = Utils.findRequiredView(source, R.id.action_to_home, "method 'onClick'");
        toHomeView = view;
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
    QrPayResultActivity target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mProgressBar = null;
    target.mViewPayResult = null;
    target.mIvPayResult = null;
    target.mTvPayResult = null;
    target.mTvPayTime = null;
    target.mTvPaymentAmount = null;
    target.mTvAmountTitle = null;
    target.mPayPsTv = null;

    // Removing the listeners stops the old button views from holding the anonymous listeners,
    // which hold the activity.
    checkOrderView.setOnClickListener(null);
    checkOrderView = null;
    toHomeView.setOnClickListener(null);
    toHomeView = null;
  }
}
