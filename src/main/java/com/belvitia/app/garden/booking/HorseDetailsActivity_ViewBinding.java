/*
 * Copies five views of HorseDetailsActivity from its layout into the activity's fields and clears
 * them again. ButterKnife.bind on the activity builds this binder with the root view as source, so
 * the layout must already be set. unbind runs once, when the views are no longer needed.
 */
package com.belvitia.app.garden.booking;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;
import com.youth.banner.Banner;

public class HorseDetailsActivity_ViewBinding implements Unbinder {
  private HorseDetailsActivity target;

  @UiThread
  public HorseDetailsActivity_ViewBinding(HorseDetailsActivity target, View source) {
    this.target = target;

    // Throws if the id is absent or the view has another class; the quoted text names the field in
    // that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    target.mTvHorseName = Utils.findRequiredViewAsType(source, R.id.tv_horse_name, "field 'mTvHorseName'", TextView.class);
    target.mTvHorseDesc = Utils.findRequiredViewAsType(source, R.id.tv_horse_desc, "field 'mTvHorseDesc'", TextView.class);
    target.mTvHorseContent = Utils.findRequiredViewAsType(source, R.id.tv_horse_content, "field 'mTvHorseContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HorseDetailsActivity target = this.target;
    // A second unbind throws instead of passing silently, because target was nulled on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mBanner = null;
    target.mTvHorseName = null;
    target.mTvHorseDesc = null;
    target.mTvHorseContent = null;
  }
}
