/*
 * Binds ResetpwdFragment's five view fields and sends clicks on get-code, back and submit to its
 * onClick through debounced listeners. The fragment's onDestroyView calls unbind, which clears the
 * fields and listeners and may run only once.
 */
package com.belvitia.app.garden.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;

public class ResetpwdFragment_ViewBinding implements Unbinder {
  private ResetpwdFragment target;

  /**
   * These three views are held only so that unbind can remove their click listeners.
   */
  private View getCodeView;
  private View backView;
  private View registerView;

  @UiThread
  public ResetpwdFragment_ViewBinding(final ResetpwdFragment target, View source) {
    this.target = target;

    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'mEtPhone'", TextInputEditText.class);
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mEtCode'", TextInputEditText.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", TextInputEditText.class);
    // The get-code view is both a field and a click target, so it is looked up once, cast to
    // TextView for the field and kept for unbind.
    View _mTvGetCode = Utils.findRequiredView(source, R.id.action_get_code, "field 'mTvGetCode' and method 'onClick'");
    target.mTvGetCode = Utils.castView(_mTvGetCode, R.id.action_get_code, "field 'mTvGetCode'", TextView.class);
    getCodeView = _mTvGetCode;
    _mTvGetCode.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    View view;
    view = Utils.findRequiredView(source, R.id.action_back, "method 'onClick'");
    backView = view;
    // Each debounced listener blocks further clicks until a posted reset runs, so a double tap
    // triggers onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_register, "method 'onClick'");
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ResetpwdFragment target = this.target;
    // Calling unbind again throws, because target was already set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mEtPhone = null;
    target.mEtCode = null;
    target.mEtPassword = null;
    target.mTvGetCode = null;

    // Removing the listeners releases the anonymous classes that capture the fragment.
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    backView.setOnClickListener(null);
    backView = null;
    registerView.setOnClickListener(null);
    registerView = null;
  }
}
