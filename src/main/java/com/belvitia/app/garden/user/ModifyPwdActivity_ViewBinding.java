/*
 * Binds a ModifyPwdActivity to its layout. The toolbar, progress bar, three text inputs and
 * get-code button are looked up by id into the activity's fields. The get-code and action_register
 * views both forward clicks to the activity's onClick(View), which tells them apart by id.
 * unbind() clears those fields, removes both listeners and throws IllegalStateException if it is
 * called a second time.
 */
package com.belvitia.app.garden.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;

public class ModifyPwdActivity_ViewBinding implements Unbinder {
  private ModifyPwdActivity target;

  /**
   * These listener holders are kept only for unbind(); action_register has no field on the
   * activity.
   */
  private View actionGetCodeView;

  private View actionRegisterView;

  @UiThread
  public ModifyPwdActivity_ViewBinding(final ModifyPwdActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'mEtPhone'", TextInputEditText.class);
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mEtCode'", TextInputEditText.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", TextInputEditText.class);
    // action_get_code is looked up once and used twice: it is cast to TextView for mTvGetCode,
    // which the activity later hands to its timer, and it is wired for clicks. A view that is not
    // a TextView throws IllegalStateException at bind time.
    view = Utils.findRequiredView(source, R.id.action_get_code, "field 'mTvGetCode' and method 'onClick'");
    target.mTvGetCode = Utils.castView(view, R.id.action_get_code, "field 'mTvGetCode'", TextView.class);
    actionGetCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_register, "method 'onClick'");
    actionRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mProgressBar = null;
    target.mEtPhone = null;
    target.mEtCode = null;
    target.mEtPassword = null;
    target.mTvGetCode = null;

    actionGetCodeView.setOnClickListener(null);
    actionGetCodeView = null;
    actionRegisterView.setOnClickListener(null);
    actionRegisterView = null;
  }
}
