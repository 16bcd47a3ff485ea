/*
 * Binds a MembershipCardFragment to its layout. The constructor looks up the description layout,
 * the progress bar, three text views and the gallery pager by id and writes them into the
 * fragment's fields. It also routes taps on action_buy_now to the fragment's no-argument
 * onClick(). unbind() nulls those fields and removes the listener, and it throws
 * IllegalStateException if it is called a second time.
 */
package com.belvitia.app.garden.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;
import com.belvitia.app.garden.customviews.galleryviewpager.GalleryViewPager;

public class MembershipCardFragment_ViewBinding implements Unbinder {
  private MembershipCardFragment target;

  /**
   * Kept only so unbind() can remove its listener, because the fragment holds no field for this
   * button.
   */
  private View actionBuyNowView;

  @UiThread
  public MembershipCardFragment_ViewBinding(final MembershipCardFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException and names the field when the id is missing or the
    // view has another class, so layout errors surface when the view is created.
    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_desc_layout, "field 'mLinearLayout'", LinearLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mTvCardTitle = Utils.findRequiredViewAsType(source, R.id.tv_card_title, "field 'mTvCardTitle'", TextView.class);
    target.mTvCardDesc = Utils.findRequiredViewAsType(source, R.id.tv_card_desc, "field 'mTvCardDesc'", TextView.class);
    target.mTvCardType = Utils.findRequiredViewAsType(source, R.id.tv_card_type, "field 'mTvCardType'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.galleryviewpager, "field 'mViewPager'", GalleryViewPager.class);
    view = Utils.findRequiredView(source, R.id.action_buy_now, "method 'onClick'");
    actionBuyNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        // The view is not passed on, which matches the fragment's onClick() that takes no
        // parameter.
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MembershipCardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLinearLayout = null;
    target.mProgressBar = null;
    target.mTvCardTitle = null;
    target.mTvCardDesc = null;
    target.mTvCardType = null;
    target.mViewPager = null;

    actionBuyNowView.setOnClickListener(null);
    actionBuyNowView = null;
  }
}
