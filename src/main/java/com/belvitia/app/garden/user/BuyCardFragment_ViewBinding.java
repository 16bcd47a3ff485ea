/*
 * Finds every view field of BuyCardFragment in its inflated root. It attaches click handlers for
 * the address selector, the delivery selector and the pay view, all routed to the fragment's
 * single onClick, which switches on the view id. The two selector views are stored both in
 * fragment fields and here. The pay view is kept only here, so its listener can still be removed.
 * unbind reverses all of this once; a second call throws.
 */
package com.belvitia.app.garden.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;

public class BuyCardFragment_ViewBinding implements Unbinder {
  private BuyCardFragment target;

  /**
   * Kept apart from the target's fields so the listeners can be removed after those fields are
   * nulled.
   */
  private View viewAddressSelect;

  private View viewDeliverySelect;

  private View viewToPay;

  @UiThread
  public BuyCardFragment_ViewBinding(final BuyCardFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with the quoted description if the view is missing or has another type.
    target.mIvCardbg = Utils.findRequiredViewAsType(source, R.id.iv_card_bg, "field 'mIvCardbg'", ImageView.class);
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    target.mEtIdCrad = Utils.findRequiredViewAsType(source, R.id.et_idcard, "field 'mEtIdCrad'", EditText.class);
    target.mEtPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'mEtPhoneNum'", EditText.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    target.mEtDetailsAddress = Utils.findRequiredViewAsType(source, R.id.et_details_address, "field 'mEtDetailsAddress'", EditText.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mTvDeliveryMethod = Utils.findRequiredViewAsType(source, R.id.tv_delivery_method, "field 'mTvDeliveryMethod'", TextView.class);
    // One lookup serves both the field and the click binding for this view.
    view = Utils.findRequiredView(source, R.id.action_address_select, "field 'mViewAddressSelect' and method 'onClick'");
    target.mViewAddressSelect = view;
    viewAddressSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_delivery_select, "field 'mViewDeliverySelect' and method 'onClick'");
    target.mViewDeliverySelect = view;
    viewDeliverySelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The pay view gets a click binding only, no fragment field.
    view = Utils.findRequiredView(source, R.id.action_to_pay, "method 'onClick'");
    viewToPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyCardFragment target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field leaves the fragment holding no views once its layout is gone.
    target.mIvCardbg = null;
    target.mEtName = null;
    target.mEtIdCrad = null;
    target.mEtPhoneNum = null;
    target.mTvAddress = null;
    target.mEtDetailsAddress = null;
    target.mProgressBar = null;
    target.mTvDeliveryMethod = null;
    target.mViewAddressSelect = null;
    target.mViewDeliverySelect = null;

    // Each listener captures the fragment. Removing all three breaks those references from the
    // views.
    viewAddressSelect.setOnClickListener(null);
    viewAddressSelect = null;
    viewDeliverySelect.setOnClickListener(null);
    viewDeliverySelect = null;
    viewToPay.setOnClickListener(null);
    viewToPay = null;
  }
}
