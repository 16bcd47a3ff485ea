/*
 * Connects InvoiceFragment's annotated fields to the views of its inflated layout, and routes
 * clicks on the order picker, the address picker and the submit view to the fragment's onClick.
 * The constructor fills every field at once, and unbind undoes this exactly once by nulling the
 * fields and detaching the listeners it installed.
 */
package com.belvitia.app.garden.user.invoice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;

public class InvoiceFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; it is null after unbind, which is how a second unbind is detected.
   */
  private InvoiceFragment mTarget;

  /**
   * The three clickable views are kept so that unbind can remove their listeners after the
   * fragment's fields are cleared.
   */
  private View mActionSelectOrderView;

  private View mActionSelectAddressView;

  private View mSubmitView;

  @UiThread
  public InvoiceFragment_ViewBinding(final InvoiceFragment target, View source) {
    mTarget = target;

    // Each lookup is required: a missing id or a view of the wrong class makes the constructor
    // throw, and the quoted text names the field in that error.
    target.mTvInvoiceOrder = Utils.findRequiredViewAsType(source, R.id.tv_invoice_order, "field 'mTvInvoiceOrder'", TextView.class);
    View view;
    // A clickable view is found once, then cast for the field and kept as a plain View for the
    // listener.
    view = Utils.findRequiredView(source, R.id.action_select_order, "field 'mTvActionSelectOrder' and method 'onClick'");
    target.mTvActionSelectOrder = Utils.castView(view, R.id.action_select_order, "field 'mTvActionSelectOrder'", TextView.class);
    mActionSelectOrderView = view;
    // DebouncingOnClickListener ignores further clicks on any view until a runnable posted by the
    // first click has run, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvInvoiceAmount = Utils.findRequiredViewAsType(source, R.id.tv_invoice_amount, "field 'mTvInvoiceAmount'", TextView.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'mRadioGroup'", RadioGroup.class);
    target.mRbPersonal = Utils.findRequiredViewAsType(source, R.id.rb_personal, "field 'mRbPersonal'", RadioButton.class);
    target.mRbEnterprise = Utils.findRequiredViewAsType(source, R.id.rb_enterprise, "field 'mRbEnterprise'", RadioButton.class);
    target.mEtIdentifier = Utils.findRequiredViewAsType(source, R.id.et_identifier, "field 'mEtIdentifier'", EditText.class);
    target.mEtInvoiceHead = Utils.findRequiredViewAsType(source, R.id.et_invoice_head, "field 'mEtInvoiceHead'", EditText.class);
    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_desc_layout, "field 'mLinearLayout'", LinearLayout.class);
    target.mTvChargeOptions = Utils.findRequiredViewAsType(source, R.id.tv_charge_options, "field 'mTvChargeOptions'", TextView.class);
    target.mRbSelf = Utils.findRequiredViewAsType(source, R.id.rb_self, "field 'mRbSelf'", RadioButton.class);
    target.mRadioGroup2 = Utils.findRequiredViewAsType(source, R.id.radio_group2, "field 'mRadioGroup2'", RadioGroup.class);
    target.mTvInvoiceAddress = Utils.findRequiredViewAsType(source, R.id.tv_invoice_address, "field 'mTvInvoiceAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.action_select_address, "field 'mTvActionSelectAddress' and method 'onClick'");
    target.mTvActionSelectAddress = Utils.castView(view, R.id.action_select_address, "field 'mTvActionSelectAddress'", TextView.class);
    mActionSelectAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mEtUserRemarks = Utils.findRequiredViewAsType(source, R.id.user_remarks, "field 'mEtUserRemarks'", EditText.class);
    // The submit view gets the same listener; showState later disables it and changes its label
    // through the submitBtn field.
    view = Utils.findRequiredView(source, R.id.action_submit, "field 'submitBtn' and method 'onClick'");
    target.submitBtn = Utils.castView(view, R.id.action_submit, "field 'submitBtn'", TextView.class);
    mSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    InvoiceFragment target = mTarget;
    // A second call throws, because the first call cleared mTarget.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    mTarget = null;

    // Nulling the fields drops the fragment's hold on the destroyed view tree; the fragment must
    // not touch them until it binds again.
    target.mTvInvoiceOrder = null;
    target.mTvActionSelectOrder = null;
    target.mTvInvoiceAmount = null;
    target.mRadioGroup = null;
    target.mRbPersonal = null;
    target.mRbEnterprise = null;
    target.mEtIdentifier = null;
    target.mEtInvoiceHead = null;
    target.mLinearLayout = null;
    target.mTvChargeOptions = null;
    target.mRbSelf = null;
    target.mRadioGroup2 = null;
    target.mTvInvoiceAddress = null;
    target.mTvActionSelectAddress = null;
    target.mProgressBar = null;
    target.mEtUserRemarks = null;
    target.submitBtn = null;

    // Listeners are removed before the references are dropped, so the old views no longer call
    // back into the fragment.
    mActionSelectOrderView.setOnClickListener(null);
    mActionSelectOrderView = null;
    mActionSelectAddressView.setOnClickListener(null);
    mActionSelectAddressView = null;
    mSubmitView.setOnClickListener(null);
    mSubmitView = null;
  }
}
