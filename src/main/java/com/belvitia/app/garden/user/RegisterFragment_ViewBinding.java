/*
 * Connects RegisterFragment's nine view fields to views in the inflated layout and routes clicks
 * on six of them to RegisterFragment.onClick through DebouncingOnClickListener. The constructor
 * runs from ButterKnife.bind in onCreateView. unbind, called from onDestroyView, nulls the fields
 * and detaches every listener, and it can run only once.
 */
package com.belvitia.app.garden.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;

public class RegisterFragment_ViewBinding implements Unbinder {
  private RegisterFragment target;

  /**
   * These six clickable views are held so that unbind can remove their listeners. The protocol
   * checkbox and the get-code button are also fields of the fragment.
   */
  private View protocolCheckedView;
  private View getCodeView;
  private View backView;
  private View registerView;
  private View scanView;
  private View protocolLinkView;

  @UiThread
  public RegisterFragment_ViewBinding(final RegisterFragment target, View source) {
    this.target = target;

    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mEtNickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'mEtNickname'", TextInputEditText.class);
    target.mEtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'mEtPhoneNumber'", TextInputEditText.class);
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mEtCode'", TextInputEditText.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", TextInputEditText.class);
    target.mEtInviation = Utils.findRequiredViewAsType(source, R.id.et_invitation, "field 'mEtInviation'", TextInputEditText.class);
    // findRequiredView throws when the id is missing from the layout, and the description string
    // names the field and method in that error. castView then checks that the view is an
    // ImageView.
    View _mIvProtocol = Utils.findRequiredView(source, R.id.iv_protocol_checked, "field 'mIvProtocol' and method 'onClick'");
    target.mIvProtocol = Utils.castView(_mIvProtocol, R.id.iv_protocol_checked, "field 'mIvProtocol'", ImageView.class);
    protocolCheckedView = _mIvProtocol;
    // DebouncingOnClickListener blocks further clicks until a posted reset runs, so a quick double
    // tap on register or get-code reaches onClick once.
    _mIvProtocol.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    View _mTvGetCode = Utils.findRequiredView(source, R.id.action_get_code, "field 'mTvGetCode' and method 'onClick'");
    target.mTvGetCode = Utils.castView(_mTvGetCode, R.id.action_get_code, "field 'mTvGetCode'", TextView.class);
    getCodeView = _mTvGetCode;
    _mTvGetCode.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The invitation layout is only bound as a field, for onCreateView to show or hide; it takes
    // no clicks.
    target.mTextInputLayout = Utils.findRequiredViewAsType(source, R.id.password_invitation_code_layout, "field 'mTextInputLayout'", TextInputLayout.class);
    // Views that serve only as click targets reuse one local variable, and each is kept in its own
    // field for unbind.
    View view;
    view = Utils.findRequiredView(source, R.id.action_back, "method 'onClick'");
    backView = view;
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
    view = Utils.findRequiredView(source, R.id.action_scan, "method 'onClick'");
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_protocol, "method 'onClick'");
    protocolLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterFragment target = this.target;
    // A second unbind throws, because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mEtNickname = null;
    target.mEtPhoneNumber = null;
    target.mEtCode = null;
    target.mEtPassword = null;
    target.mEtInviation = null;
    target.mIvProtocol = null;
    target.mTvGetCode = null;
    target.mTextInputLayout = null;

    // Removing the listeners drops the anonymous classes that capture target, so the detached
    // views no longer reference the fragment.
    protocolCheckedView.setOnClickListener(null);
    protocolCheckedView = null;
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    backView.setOnClickListener(null);
    backView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    scanView.setOnClickListener(null);
    scanView = null;
    protocolLinkView.setOnClickListener(null);
    protocolLinkView = null;
  }
}
