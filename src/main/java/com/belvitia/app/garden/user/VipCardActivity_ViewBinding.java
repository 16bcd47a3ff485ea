/*
 * Connects VipCardActivity's four @BindView fields to views in the inflated layout.
 * ButterKnife.bind in the activity creates this binding, and the constructor looks up each id as a
 * required view of the declared type. unbind later sets all four fields back to null.
 */
package com.belvitia.app.garden.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;

public class VipCardActivity_ViewBinding implements Unbinder {
  private VipCardActivity target;

  @UiThread
  public VipCardActivity_ViewBinding(VipCardActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or of another type, so a layout missing
    // any of these four ids fails at bind time.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
    target.mTvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickName'", TextView.class);
    target.mTvBanlance = Utils.findRequiredViewAsType(source, R.id.tv_account_balance, "field 'mTvBanlance'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipCardActivity target = this.target;
    // A second unbind throws because target was cleared on the first call. Clearing it also lets
    // the activity be released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mIvAvatar = null;
    target.mTvNickName = null;
    target.mTvBanlance = null;
  }
}
