/*
 * Wires CashWithdrawalFragment's views and click handlers. Each field is found by id and cast to
 * its declared type. action_apply is both stored in mTvApply and given a click listener, while
 * action_details only gets a listener; both forward to target.onClick, which switches on the view
 * id. ButterKnife.bind in onCreateView creates the binding. unbind, called from onDestroyView,
 * nulls the fields and removes both listeners. Lookups throw if a view is missing or has the wrong
 * type.
 */
package com.belvitia.app.garden.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;

public class CashWithdrawalFragment_ViewBinding implements Unbinder {
    /**
     * target is null after unbind, which is how a second unbind is detected.
     */
    private CashWithdrawalFragment target;
    /**
     * The clickable views are kept here so unbind can remove their listeners after the fragment's
     * fields are nulled. action_details has no fragment field at all.
     */
    private View                   viewActionApply;
    private View                   viewActionDetails;

    @UiThread
    public CashWithdrawalFragment_ViewBinding(final CashWithdrawalFragment target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
        target.mEtAmount = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'mEtAmount'", EditText.class);
        target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
        target.mEtBankName = Utils.findRequiredViewAsType(source, R.id.et_bank_name, "field 'mEtBankName'", EditText.class);
        target.mEtBankNumber = Utils.findRequiredViewAsType(source, R.id.et_bank_number, "field 'mEtBankNumber'", EditText.class);
        target.mEtPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'mEtPhoneNum'", EditText.class);
        target.mEtRemarks = Utils.findRequiredViewAsType(source, R.id.et_remarks, "field 'mEtRemarks'", EditText.class);
        target.mTvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'mTvAmount'", TextView.class);
        View view;
        // The view is found once and then cast, so one lookup serves both the field and the click
        // binding. That is why the message names both.
        view = Utils.findRequiredView(source, R.id.action_apply, "field 'mTvApply' and method 'onClick'");
        target.mTvApply = Utils.castView(view, R.id.action_apply, "field 'mTvApply'", TextView.class);
        viewActionApply = view;
        // DebouncingOnClickListener ignores further taps until the main thread has handled the
        // current one, so a fast double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The tapped view is passed on so onClick's switch on getId picks the branch.
                target.onClick(v);
            }
        });
        target.mTvFee = Utils.findRequiredViewAsType(source, R.id.tv_fee, "field 'mTvFee'", TextView.class);
        target.mTvActual = Utils.findRequiredViewAsType(source, R.id.tv_actual, "field 'mTvActual'", TextView.class);
        target.mBankItemEt = Utils.findRequiredViewAsType(source, R.id.et_bank_item, "field 'mBankItemEt'", EditText.class);
        // action_details is bound only to a method, so only the view reference is kept for unbind.
        view = Utils.findRequiredView(source, R.id.action_details, "method 'onClick'");
        viewActionDetails = view;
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
        CashWithdrawalFragment target = this.target;
        // A repeated unbind throws rather than touching already-cleared fields.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mProgressBar = null;
        target.mEtAmount = null;
        target.mEtName = null;
        target.mEtBankName = null;
        target.mEtBankNumber = null;
        target.mEtPhoneNum = null;
        target.mEtRemarks = null;
        target.mTvAmount = null;
        target.mTvApply = null;
        target.mTvFee = null;
        target.mTvActual = null;
        target.mBankItemEt = null;

        // Removing the listeners releases their captured fragment reference from the views.
        viewActionApply.setOnClickListener(null);
        viewActionApply = null;
        viewActionDetails.setOnClickListener(null);
        viewActionDetails = null;
    }
}
