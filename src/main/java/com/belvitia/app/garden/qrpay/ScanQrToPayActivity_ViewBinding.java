/*
 * Connects ScanQrToPayActivity's annotated fields to views found under the source view. It routes
 * clicks on the amount field, the confirm button and both checkboxes to the activity's onClick.
 * Each clickable view is also kept in a field so unbind can detach its listener. unbind nulls the
 * target's fields and listeners, and a second call throws.
 */
package com.belvitia.app.garden.qrpay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;

public class ScanQrToPayActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private ScanQrToPayActivity target;

  private View viewInputPay;

  private View viewConfirmPayment;

  private View viewCommissionPay;

  private View viewPayAmount;

  @UiThread
  public ScanQrToPayActivity_ViewBinding(final ScanQrToPayActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    // Looked up once and then cast, because the same view is both a field and a click source.
    view = Utils.findRequiredView(source, R.id.et_input_PayAmount, "field 'mEtInputPay' and method 'onClick'");
    target.mEtInputPay = Utils.castView(view, R.id.et_input_PayAmount, "field 'mEtInputPay'", EditText.class);
    viewInputPay = view;
    // DebouncingOnClickListener filters rapid repeat clicks across these views before forwarding
    // them to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRemarks = Utils.findRequiredViewAsType(source, R.id.et_remarks, "field 'mRemarks'", EditText.class);
    target.payAmountTv = Utils.findRequiredViewAsType(source, R.id.tv_payAmount, "field 'payAmountTv'", TextView.class);
    target.commissionPayTv = Utils.findRequiredViewAsType(source, R.id.tv_commissionPay, "field 'commissionPayTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_Confirm_Payment, "method 'onClick'");
    viewConfirmPayment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.CB_commissionPay, "method 'onClick'");
    viewCommissionPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.CB_payAmount, "method 'onClick'");
    viewPayAmount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Balance checkbox first and commission second, the order the activity indexes by.
    target.mImageViewList = Utils.listOf(Utils.findRequiredViewAsType(source, R.id.CB_payAmount, "field 'mImageViewList'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.CB_commissionPay, "field 'mImageViewList'", ImageView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanQrToPayActivity target = this.target;
    // A second call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mProgressBar = null;
    target.mEtInputPay = null;
    target.mRemarks = null;
    target.payAmountTv = null;
    target.commissionPayTv = null;
    target.mImageViewList = null;

    // Removing the listeners stops these views from forwarding clicks to the activity after
    // unbind.
    viewInputPay.setOnClickListener(null);
    viewInputPay = null;
    viewConfirmPayment.setOnClickListener(null);
    viewConfirmPayment = null;
    viewCommissionPay.setOnClickListener(null);
    viewCommissionPay = null;
    viewPayAmount.setOnClickListener(null);
    viewPayAmount = null;
  }
}
