/*
 * Connects a LoginFragment to its inflated layout. The constructor finds the progress bar, the
 * phone and password inputs and the login button by id, and stores them in the fragment's fields.
 * It then routes four buttons to the fragment's single onClick(View). unbind() undoes both steps
 * and may run only once, so those fields are valid only between construction and unbind().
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

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  /**
   * The clicked views are held only so unbind() can detach their listeners; the back, register and
   * retrieve buttons have no field on the fragment.
   */
  private View actionLoginView;

  private View actionBackView;

  private View actionRegisterView;

  private View actionRetrieveView;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    // A missing id, or a view of the wrong class, throws IllegalStateException here and quotes the
    // description string, so a broken layout fails at bind time.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mEtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'mEtPhoneNumber'", TextInputEditText.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.action_login, "field 'loginBtn' and method 'onClick'");
    target.loginBtn = Utils.castView(view, R.id.action_login, "field 'loginBtn'", TextView.class);
    actionLoginView = view;
    // Every button passes its own view, so onClick tells the buttons apart by getId(). The
    // debouncing listener swallows a repeat tap that arrives before the main thread re-enables
    // clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_back, "method 'onClick'");
    actionBackView = view;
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
    view = Utils.findRequiredView(source, R.id.action_retrieve, "method 'onClick'");
    actionRetrieveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mEtPhoneNumber = null;
    target.mEtPassword = null;
    target.loginBtn = null;

    // Dropping the listeners ends the hold that the views keep on the fragment through the
    // anonymous classes.
    actionLoginView.setOnClickListener(null);
    actionLoginView = null;
    actionBackView.setOnClickListener(null);
    actionBackView = null;
    actionRegisterView.setOnClickListener(null);
    actionRegisterView = null;
    actionRetrieveView.setOnClickListener(null);
    actionRetrieveView = null;
  }
}
