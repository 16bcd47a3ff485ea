/*
 * Assigns ScanToPayActivity's toolbar, tab strip and pager fields from the root view, and clears
 * them again on unbind, which onDestroy calls.
 */
package com.belvitia.app.garden.user.scantopay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.belvitia.app.garden.R;

public class ScanToPayActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind and is null afterwards, which the check in unbind detects.
   */
  private ScanToPayActivity target;

  @UiThread
  public ScanToPayActivity_ViewBinding(ScanToPayActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mSlidingTabLayout =
        Utils.findRequiredViewAsType(source, R.id.sliding_tab, "field 'mSlidingTabLayout'", SlidingTabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanToPayActivity target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mSlidingTabLayout = null;
    target.mViewPager = null;
  }
}
