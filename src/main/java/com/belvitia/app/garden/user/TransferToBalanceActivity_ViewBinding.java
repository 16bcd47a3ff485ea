/*
 * Binds TransferToBalanceActivity's view fields to the views in its content layout and forwards
 * the confirm, clear and fill-all clicks to its single onClick method. The constructor resolves
 * each required view by id and keeps references to the three clickable ones. unbind, called from
 * the activity's onDestroy, nulls the activity's fields and removes those listeners, and it can
 * run only once.
 */
package com.belvitia.app.garden.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;

public class TransferToBalanceActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which is how a repeated unbind is detected.
   */
  private TransferToBalanceActivity target;

  private View viewConfirm;

  private View viewClean;

  private View viewAll;

  @UiThread
  public TransferToBalanceActivity_ViewBinding(final TransferToBalanceActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // The confirm button is both a field and a click source, so it is cast into the field and its
    // view is also kept for listener removal.
    view = Utils.findRequiredView(source, R.id.action_confirm, "field 'mBtnConfirm' and method 'onClick'");
    target.mBtnConfirm = Utils.castView(view, R.id.action_confirm, "field 'mBtnConfirm'", Button.class);
    viewConfirm = view;
    // The debouncing listener lets a fast double tap reach onClick only once, so one tap of
    // confirm sends a single transfer.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These four views have no click handler, so they are only looked up and typed.
    target.mEtNumber = Utils.findRequiredViewAsType(source, R.id.et_number, "field 'mEtNumber'", EditText.class);
    target.mTvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'mTvAmount'", TextView.class);
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.action_clean, "field 'mIvClean' and method 'onClick'");
    target.mIvClean = Utils.castView(view, R.id.action_clean, "field 'mIvClean'", ImageView.class);
    viewClean = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The fill-all action has no field; only its view reference is kept, so the listener can be
    // removed in unbind.
    view = Utils.findRequiredView(source, R.id.action_all, "method 'onClick'");
    viewAll = view;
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
    TransferToBalanceActivity target = this.target;
    // Calling unbind twice throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mBtnConfirm = null;
    target.mEtNumber = null;
    target.mTvAmount = null;
    target.mTvTips = null;
    target.mProgressBar = null;
    target.mIvClean = null;

    // Removing each listener drops the views' references back to the activity.
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewClean.setOnClickListener(null);
    viewClean = null;
    viewAll.setOnClickListener(null);
    viewAll = null;
  }
}
