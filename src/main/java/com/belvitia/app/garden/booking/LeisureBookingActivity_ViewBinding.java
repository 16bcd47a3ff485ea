/*
 * Connects LeisureBookingActivity to its layout. The constructor looks up each required view under
 * source, casts it and writes it into the activity's fields. Clicks on the date, time and add
 * views are all routed to the activity's single onClick. unbind reverses all of this once, and
 * calling it again throws.
 */
package com.belvitia.app.garden.booking;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;
import com.belvitia.app.garden.customviews.CartAmountView;

public class LeisureBookingActivity_ViewBinding implements Unbinder {
  private LeisureBookingActivity target;

  /**
   * The three click views are kept here as well as in the activity, because action_add_img has no
   * activity field and unbind still needs every one of them to detach its listener.
   */
  private View tvDateView;

  private View tvTimeView;

  private View addImgView;

  @UiThread
  public LeisureBookingActivity_ViewBinding(LeisureBookingActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mNestedScrollView'", NestedScrollView.class);
    View view;
    // The date and time views are both activity fields and click targets, so each is found once,
    // cast for the field, and then given its listener.
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'mTvDate' and method 'onClick'");
    target.mTvDate = Utils.castView(view, R.id.tv_date, "field 'mTvDate'", TextView.class);
    tvDateView = view;
    // Clicks pass through DebouncingOnClickListener before reaching target.onClick, which switches
    // on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_time, "field 'mTvTime' and method 'onClick'");
    target.mTvTime = Utils.castView(view, R.id.tv_time, "field 'mTvTime'", TextView.class);
    tvTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    target.mEtPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'mEtPhoneNum'", EditText.class);
    target.mCartAmountView = Utils.findRequiredViewAsType(source, R.id.cart_amount_view, "field 'mCartAmountView'", CartAmountView.class);
    view = Utils.findRequiredView(source, R.id.action_add_img, "method 'onClick'");
    addImgView = view;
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
    LeisureBookingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mNestedScrollView = null;
    target.mTvDate = null;
    target.mTvTime = null;
    target.mEtName = null;
    target.mEtPhoneNum = null;
    target.mCartAmountView = null;

    // Listeners are removed after the target fields are set to null, through the views kept in
    // this class, so no later click can reach a cleared activity.
    tvDateView.setOnClickListener(null);
    tvDateView = null;
    tvTimeView.setOnClickListener(null);
    tvTimeView = null;
    addImgView.setOnClickListener(null);
    addImgView = null;
  }
}
