/*
 * Binds BrowsePictureDialog's pager and counter fields to views in the inflated layout and clears
 * them on unbind. No clicks are bound, and a second unbind throws.
 */
package com.belvitia.app.garden.customviews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;

public class BrowsePictureDialog_ViewBinding implements Unbinder {
  private BrowsePictureDialog target;

  @UiThread
  public BrowsePictureDialog_ViewBinding(BrowsePictureDialog target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or the view has another type.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mTvPicCount = Utils.findRequiredViewAsType(source, R.id.tv_pic_count, "field 'mTvPicCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrowsePictureDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTvPicCount = null;
  }
}
