/*
 * Binds HorseFragment's pager and two arrow views, and routes clicks on either arrow to the
 * fragment's onClick. The constructor runs when the fragment calls ButterKnife.bind with its root
 * view. unbind clears the fields and detaches both click listeners.
 */
package com.belvitia.app.garden.booking;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;
import com.belvitia.app.garden.customviews.galleryviewpager.GalleryViewPager;

public class HorseFragment_ViewBinding implements Unbinder {
  private HorseFragment target;

  /**
   * Kept so unbind can detach the click listener even after the fragment's own field is nulled.
   */
  private View leftActionView;

  private View rightActionView;

  @UiThread
  public HorseFragment_ViewBinding(final HorseFragment target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.gallery, "field 'mViewPager'", GalleryViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.action_left, "field 'mViewActionLeft' and method 'onClick'");
    target.mViewActionLeft = view;
    leftActionView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled. It then passes the clicked view on, so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_right, "field 'mViewActionRight' and method 'onClick'");
    target.mViewActionRight = view;
    rightActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HorseFragment target = this.target;
    // Guards against a second unbind, since target is nulled just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mViewActionLeft = null;
    target.mViewActionRight = null;

    leftActionView.setOnClickListener(null);
    leftActionView = null;
    rightActionView.setOnClickListener(null);
    rightActionView = null;
  }
}
