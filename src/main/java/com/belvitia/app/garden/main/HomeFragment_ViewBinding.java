/*
 * Binds HomeFragment's views from a root view. The constructor looks up each required id, stores
 * the view in the fragment's fields, and attaches debounced click listeners to the message and
 * QR-code views, both of which call target.onClick. unbind reverses this: it nulls the fragment's
 * fields and removes both listeners. It must follow the constructor and may run only once.
 */
package com.belvitia.app.garden.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, so a null value marks the bindings as released.
   */
  private HomeFragment target;

  /**
   * The clickable views are also kept here so unbind can remove their listeners; the QR-code view
   * has no fragment field at all.
   */
  private View mIvMessageView;

  private View mQrCodeView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    // findRequiredView throws if the id is missing from the layout, naming both the field and the
    // method in its message; castView then checks that the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.action_message, "field 'mIvMessage' and method 'onClick'");
    target.mIvMessage = Utils.castView(view, R.id.action_message, "field 'mIvMessage'", ImageView.class);
    mIvMessageView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a quick double tap on the message icon
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvUnreadNumber = Utils.findRequiredViewAsType(source, R.id.tv_unread_number, "field 'mTvUnreadNumber'", TextView.class);
    // Only a click handler is bound for the QR-code view; the fragment tells it apart from the
    // message view through the View passed to onClick.
    view = Utils.findRequiredView(source, R.id.action_qr_code, "method 'onClick'");
    mQrCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws instead of silently nulling again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mProgressBar = null;
    target.mIvMessage = null;
    target.mTvUnreadNumber = null;

    mIvMessageView.setOnClickListener(null);
    mIvMessageView = null;
    mQrCodeView.setOnClickListener(null);
    mQrCodeView = null;
  }
}
