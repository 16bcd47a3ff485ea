/*
 * Binds the amount dialog's views. It looks up the EditText into the dialog's field and routes
 * clicks on the cancel, confirm, minus and plus views to the dialog's onClick. The dialog's
 * ButterKnife.bind(this) call creates it, and unbind() undoes every assignment it made.
 */
package com.belvitia.app.garden.customviews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;

public class CartAmountViewDialog_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the dialog's field; it is null after unbinding, which makes a second
   * unbind throw.
   */
  private CartAmountViewDialog target;

  private View viewActionCancel;

  private View viewActionConfirm;

  private View viewIvCut;

  private View viewIvAdd;

  @UiThread
  public CartAmountViewDialog_ViewBinding(CartAmountViewDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no view with this id or the view is not an EditText, so a layout
    // mismatch shows up at bind time.
    target.mEtAmount = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'mEtAmount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.action_cancel, "method 'onClick'");
    viewActionCancel = view;
    // The debouncing listener drops a repeated click that arrives before it resets, so one tap
    // cannot confirm or step twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_confirm, "method 'onClick'");
    viewActionConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cut, "method 'onClick'");
    viewIvCut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add, "method 'onClick'");
    viewIvAdd = view;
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
    CartAmountViewDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtAmount = null;

    // Listeners are removed before the references are dropped so the views stop calling into the
    // dialog.
    viewActionCancel.setOnClickListener(null);
    viewActionCancel = null;
    viewActionConfirm.setOnClickListener(null);
    viewActionConfirm = null;
    viewIvCut.setOnClickListener(null);
    viewIvCut = null;
    viewIvAdd.setOnClickListener(null);
    viewIvAdd = null;
  }
}
