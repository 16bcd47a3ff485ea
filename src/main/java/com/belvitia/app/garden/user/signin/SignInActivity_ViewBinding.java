/*
 * Connects SignInActivity to its layout. The constructor finds each bound view in source and
 * stores it in the activity's fields. It also gives the five clickable views a
 * DebouncingOnClickListener that forwards to onClick. unbind reverses this by nulling those fields
 * and removing the listeners, and it can run once per binding.
 */
package com.belvitia.app.garden.user.signin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;

public class SignInActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards marks the binding as cleared.
   */
  private SignInActivity target;

  /**
   * Clicked views are kept here so that unbind can remove their listeners; action_back and
   * action_my_integral have no field in the activity and are held only here.
   */
  private View viewActionSignIn;

  private View viewIvLeft;

  private View viewIvRight;

  private View viewActionBack;

  private View viewActionMyIntegral;

  @UiThread
  public SignInActivity_ViewBinding(final SignInActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from source; the string names the field in
    // that error.
    target.calendarCover = Utils.findRequiredView(source, R.id.calendarCover, "field 'calendarCover'");
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'mGridView'", GridView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.action_sign_in, "field 'mTvSignIn' and method 'onClick'");
    // castView checks that the view found is a TextView before it is stored.
    target.mTvSignIn = Utils.castView(view, R.id.action_sign_in, "field 'mTvSignIn'", TextView.class);
    viewActionSignIn = view;
    // The debouncing listener filters rapid repeated clicks before calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_desc_layout, "field 'mLinearLayout'", LinearLayout.class);
    target.mTvDayCount = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDayCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'mIvRight' and method 'onClick'");
    target.mIvRight = Utils.castView(view, R.id.iv_right, "field 'mIvRight'", ImageView.class);
    viewIvRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'mIvLeft' and method 'onClick'");
    target.mIvLeft = Utils.castView(view, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    viewIvLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only the listener is set here, because the activity keeps no field for this view.
    view = Utils.findRequiredView(source, R.id.action_back, "method 'onClick'");
    viewActionBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_my_integral, "method 'onClick'");
    viewActionMyIntegral = view;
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
    SignInActivity target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.calendarCover = null;
    target.mGridView = null;
    target.mProgressBar = null;
    target.mTvSignIn = null;
    target.mLinearLayout = null;
    target.mTvDayCount = null;
    target.mIvRight = null;
    target.mIvLeft = null;

    // Removing the listeners stops clicks from reaching the activity once it is unbound.
    viewActionSignIn.setOnClickListener(null);
    viewActionSignIn = null;
    viewIvRight.setOnClickListener(null);
    viewIvRight = null;
    viewIvLeft.setOnClickListener(null);
    viewIvLeft = null;
    viewActionBack.setOnClickListener(null);
    viewActionBack = null;
    viewActionMyIntegral.setOnClickListener(null);
    viewActionMyIntegral = null;
  }
}
