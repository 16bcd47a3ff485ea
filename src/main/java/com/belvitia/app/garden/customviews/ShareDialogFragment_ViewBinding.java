/*
 * Connects the share layout to ShareDialogFragment. The constructor fills the fragment's container
 * and progress-bar fields and sends taps on the six action views to its onClick, and unbind undoes
 * all of this. The six views are kept in fields only so that unbind can remove their listeners.
 */
package com.belvitia.app.garden.customviews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;

public class ShareDialogFragment_ViewBinding implements Unbinder {
  private ShareDialogFragment target;

  private View closeView;
  private View wechatView;
  private View circleView;
  private View qqZoneView;
  private View qqView;
  private View linkView;

  /**
   * Every id must be present in the layout that was passed in; the lookup in Utils is asked for each
   * one, including the two fields that are assigned to the fragment.
   */
  @UiThread
  public ShareDialogFragment_ViewBinding(final ShareDialogFragment target, View source) {
    this.target = target;

    View view;
    target.mConstraintLayout = Utils.findRequiredViewAsType(source, R.id.container, "field 'mConstraintLayout'", ConstraintLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    closeView = view;
    // DebouncingOnClickListener ignores further taps on any bound view until the main thread runs
    // its re-enable step, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_wechat, "method 'onClick'");
    wechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_circle, "method 'onClick'");
    circleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_qq_zone, "method 'onClick'");
    qqZoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_qq, "method 'onClick'");
    qqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_link, "method 'onClick'");
    linkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * target is cleared first, so a second call throws instead of working on views that are already
   * nulled. The fragment's two view fields are nulled so they no longer point at the old layout.
   */
  @CallSuper@Override
  public void unbind() {
    ShareDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConstraintLayout = null;
    target.mProgressBar = null;

    // Removing each listener drops its hold on the fragment, which every anonymous listener
    // reaches through target.
    closeView.setOnClickListener(null);
    closeView = null;
    wechatView.setOnClickListener(null);
    wechatView = null;
    circleView.setOnClickListener(null);
    circleView = null;
    qqZoneView.setOnClickListener(null);
    qqZoneView = null;
    qqView.setOnClickListener(null);
    qqView = null;
    linkView.setOnClickListener(null);
    linkView = null;
  }
}
