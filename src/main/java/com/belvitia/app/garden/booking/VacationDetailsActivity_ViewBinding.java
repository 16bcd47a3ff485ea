/*
 * Connects VacationDetailsActivity to its layout. The constructor finds each required view under
 * source and assigns it to the matching activity field. Clicks on the collect and call views go
 * through a debouncing listener to the activity's onClick. unbind sets the fields to null and
 * detaches both listeners, and it throws if run twice.
 */
package com.belvitia.app.garden.booking;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;

public class VacationDetailsActivity_ViewBinding implements Unbinder {
  private VacationDetailsActivity target;

  /**
   * These views are held here so unbind can detach their listeners. callView is needed because
   * action_call has no field in the activity.
   */
  private View collectView;

  private View callView;

  @UiThread
  public VacationDetailsActivity_ViewBinding(VacationDetailsActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mIvBooking = Utils.findRequiredViewAsType(source, R.id.iv_booking, "field 'mIvBooking'", ImageView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    View view;
    // action_collect is assigned without a cast because the activity declares that field as a
    // plain View. The same instance also becomes the click source.
    view = Utils.findRequiredView(source, R.id.action_collect, "field 'mViewCollect' and method 'onClick'");
    target.mViewCollect = view;
    collectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.action_call, "method 'onClick'");
    callView = view;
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
    VacationDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mIvBooking = null;
    target.mProgressBar = null;
    target.mViewCollect = null;
    target.mTvName = null;
    target.mTvDesc = null;
    target.mTvPrice = null;

    // This runs after the target fields are cleared, using the references kept in this class.
    collectView.setOnClickListener(null);
    collectView = null;
    callView.setOnClickListener(null);
    callView = null;
  }
}
