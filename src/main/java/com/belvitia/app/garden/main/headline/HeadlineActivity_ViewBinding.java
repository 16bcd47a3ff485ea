/*
 * Connects a HeadlineActivity to its layout. It stores the tab layout, toolbar, progress bar and
 * pager in the activity's fields, and routes clicks on iv_down and tv_search_tips to the
 * activity's onClick. The two clickable views are kept in fields so that unbind can remove their
 * listeners as well as clear the activity's fields. Construction throws IllegalStateException if
 * any of these views is missing.
 */
package com.belvitia.app.garden.main.headline;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;

public class HeadlineActivity_ViewBinding implements Unbinder {
  private HeadlineActivity target;

  private View viewDown;

  private View viewSearchTips;

  @UiThread
  public HeadlineActivity_ViewBinding(HeadlineActivity target) {
    // Uses the window's decor view as the root, so the views are looked up across the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HeadlineActivity_ViewBinding(HeadlineActivity target, View source) {
    this.target = target;

    View view;
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTabLayout'", TabLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_down, "method 'onClick'");
    viewDown = view;
    // The debouncing listener ignores further clicks until the main thread has processed the one
    // already accepted, so a fast double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search_tips, "method 'onClick'");
    viewSearchTips = view;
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
    HeadlineActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mToolbar = null;
    target.mProgressBar = null;
    target.mViewPager = null;

    // Removing the listeners drops the reference each one holds to the old target, after the
    // target's own fields have been cleared.
    viewDown.setOnClickListener(null);
    viewDown = null;
    viewSearchTips.setOnClickListener(null);
    viewSearchTips = null;
  }
}
