/*
 * Binds SettingFragment's view fields to the views in its layout and forwards their clicks to its
 * single onClick method. The constructor looks up each required view by id, casts it to the
 * field's type and keeps a reference to every clickable view. unbind later nulls the fragment's
 * fields and removes those listeners. The fragment calls it from onDestroyView through the
 * Unbinder that ButterKnife.bind returns.
 */
package com.belvitia.app.garden.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;
import com.belvitia.app.garden.customviews.ItemView;

public class SettingFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses it to detect a second call.
   */
  private SettingFragment target;

  /**
   * The clickable views are kept in their own fields, so unbind can remove their listeners even
   * though it has already nulled the fragment's copies.
   */
  private View viewClearCache;

  private View viewUserInfo;

  private View viewModifyPwd;

  private View viewPaySettings;

  private View viewVersionUpdate;

  private View viewLogout;

  private View viewBack;

  @UiThread
  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is missing, and the
    // description string names the field in that message.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.itv_clear_cache, "field 'mClearCacheView' and method 'onClick'");
    // castView checks the view against ItemView and fails with the same field description on a
    // type mismatch.
    target.mClearCacheView = Utils.castView(view, R.id.itv_clear_cache, "field 'mClearCacheView'", ItemView.class);
    viewClearCache = view;
    // The debouncing listener drops further clicks until a re-enable posted to the main thread has
    // run, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.itv_user_info, "field 'mUserInfoView' and method 'onClick'");
    target.mUserInfoView = Utils.castView(view, R.id.itv_user_info, "field 'mUserInfoView'", ItemView.class);
    viewUserInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.itv_modify_pwd, "field 'mModifyPwdView' and method 'onClick'");
    target.mModifyPwdView = Utils.castView(view, R.id.itv_modify_pwd, "field 'mModifyPwdView'", ItemView.class);
    viewModifyPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.itv_pay_settings, "field 'mPaySettings' and method 'onClick'");
    target.mPaySettings = Utils.castView(view, R.id.itv_pay_settings, "field 'mPaySettings'", ItemView.class);
    viewPaySettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.itv_version_update, "field 'mUpdateVersionView' and method 'onClick'");
    target.mUpdateVersionView = Utils.castView(view, R.id.itv_version_update, "field 'mUpdateVersionView'", ItemView.class);
    viewVersionUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.action_logout, "field 'mBtnLogout' and method 'onClick'");
    target.mBtnLogout = Utils.castView(view, R.id.action_logout, "field 'mBtnLogout'", Button.class);
    viewLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back action has no view field, only a stored reference, so its listener can still be
    // detached in unbind.
    view = Utils.findRequiredView(source, R.id.action_back, "method 'onClick'");
    viewBack = view;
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
    SettingFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields lets the views be collected after onDestroyView, and it is why
    // refreshUpdateView checks mUpdateVersionView for null.
    target.mProgressBar = null;
    target.mClearCacheView = null;
    target.mUserInfoView = null;
    target.mModifyPwdView = null;
    target.mPaySettings = null;
    target.mUpdateVersionView = null;
    target.mTvVersion = null;
    target.mBtnLogout = null;

    // Each listener holds the target, so detaching it breaks the link from the views back to the
    // fragment.
    viewClearCache.setOnClickListener(null);
    viewClearCache = null;
    viewUserInfo.setOnClickListener(null);
    viewUserInfo = null;
    viewModifyPwd.setOnClickListener(null);
    viewModifyPwd = null;
    viewPaySettings.setOnClickListener(null);
    viewPaySettings = null;
    viewVersionUpdate.setOnClickListener(null);
    viewVersionUpdate = null;
    viewLogout.setOnClickListener(null);
    viewLogout = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
