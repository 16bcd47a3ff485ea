/*
 * Wires UserFragment's view fields and click handling to an inflated layout. The constructor looks
 * up each required view by id, assigns it to the fragment, and connects eight views to the
 * fragment's onClick through debouncing listeners. It keeps its own references to those eight
 * views so unbind can remove their listeners. unbind works once only: it nulls the target first,
 * so a second call throws IllegalStateException, and it clears every fragment field the
 * constructor assigned.
 */
package com.belvitia.app.garden.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;

/**
 * ButterKnife.bind in UserFragment.onCreateView returns an instance of this class, and the
 * fragment keeps it as its Unbinder.
 */
public class UserFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null once unbind has run, and serves as the marker that the bindings are already
   * cleared.
   */
  private UserFragment target;

  /**
   * This and the seven view fields below exist only so unbind can remove each click listener.
   */
  private View avatarView;

  private View userNameView;

  private View actionEyeView;

  private View qrcodeView;

  private View qrcodeHeaderView;

  private View balanceView;

  private View commissionView;

  private View settingHeaderView;

  /**
   * Must run on the UI thread. Each required lookup throws if the id is absent from source or the
   * view has the wrong type, and the message names the field or method.
   */
  @UiThread
  public UserFragment_ViewBinding(final UserFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mTvToolbarTitle'", TextView.class);
    View view;
    // A view that is both a field and a click target is found once, cast to the field's type,
    // stored, and given a listener.
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar' and method 'onClick'");
    target.mIvAvatar = Utils.castView(view, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
    avatarView = view;
    // The debouncing listener ignores a repeat click that comes before the earlier one has
    // finished posting. Every listener here forwards to the same onClick, which tells views apart
    // by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_name, "field 'mTvUserName' and method 'onClick'");
    target.mTvUserName = Utils.castView(view, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
    userNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvInvitedCode = Utils.findRequiredViewAsType(source, R.id.tv_invited_code, "field 'mTvInvitedCode'", TextView.class);
    target.mTvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'mTvBalance'", TextView.class);
    target.mTvCommission = Utils.findRequiredViewAsType(source, R.id.tv_commission, "field 'mTvCommission'", TextView.class);
    view = Utils.findRequiredView(source, R.id.action_eye, "field 'mIvActionEye' and method 'onClick'");
    target.mIvActionEye = Utils.castView(view, R.id.action_eye, "field 'mIvActionEye'", ImageView.class);
    actionEyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvVipCard = Utils.findRequiredViewAsType(source, R.id.tv_vip_card, "field 'mTvVipCard'", TextView.class);
    target.mIvVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'mIvVip'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_user_qrcode, "field 'mIvUserQrcode' and method 'onClick'");
    target.mIvUserQrcode = Utils.castView(view, R.id.iv_user_qrcode, "field 'mIvUserQrcode'", ImageView.class);
    qrcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_user_qrcode_header, "field 'mIvUserQrcodeHeader' and method 'onClick'");
    target.mIvUserQrcodeHeader = Utils.castView(view, R.id.iv_user_qrcode_header, "field 'mIvUserQrcodeHeader'", ImageView.class);
    qrcodeHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // action_balance, action_commission and iv_setting_header have no fragment field; only their
    // click listener is set.
    view = Utils.findRequiredView(source, R.id.action_balance, "method 'onClick'");
    balanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_commission, "method 'onClick'");
    commissionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_setting_header, "method 'onClick'");
    settingHeaderView = view;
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
    UserFragment target = this.target;
    // Reached on a second call, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all fourteen view fields the constructor assigned, so using them after unbind throws
    // NullPointerException.
    target.mRecyclerView = null;
    target.mAppBarLayout = null;
    target.mToolbar = null;
    target.mTvToolbarTitle = null;
    target.mIvAvatar = null;
    target.mTvUserName = null;
    target.mTvInvitedCode = null;
    target.mTvBalance = null;
    target.mTvCommission = null;
    target.mIvActionEye = null;
    target.mTvVipCard = null;
    target.mIvVip = null;
    target.mIvUserQrcode = null;
    target.mIvUserQrcodeHeader = null;

    // Removes all eight click listeners and drops the view references, so the old layout no longer
    // calls back into the fragment.
    avatarView.setOnClickListener(null);
    avatarView = null;
    userNameView.setOnClickListener(null);
    userNameView = null;
    actionEyeView.setOnClickListener(null);
    actionEyeView = null;
    qrcodeView.setOnClickListener(null);
    qrcodeView = null;
    qrcodeHeaderView.setOnClickListener(null);
    qrcodeHeaderView = null;
    balanceView.setOnClickListener(null);
    balanceView = null;
    commissionView.setOnClickListener(null);
    commissionView = null;
    settingHeaderView.setOnClickListener(null);
    settingHeaderView = null;
  }
}
