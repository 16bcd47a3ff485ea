/*
 * Assigns the booking activity's view fields from its layout and forwards clicks on the date label
 * and the add action to the activity's onClick. Each required view is looked up by id and cast,
 * failing with the quoted field description when it is absent or of the wrong type. The two
 * clickable views are kept so unbind can remove their listeners after clearing the activity's
 * fields. unbind works once and throws if called again.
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

public class HappyFarmBookingActivity_ViewBinding implements Unbinder {
  private HappyFarmBookingActivity target;

  /**
   * Kept only so unbind can detach their click listeners.
   */
  private View tvDateView;
  private View addImgView;

  @UiThread
  public HappyFarmBookingActivity_ViewBinding(final HappyFarmBookingActivity activity,
      View source) {
    this.target = activity;

    activity.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    activity.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    activity.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mNestedScrollView'", NestedScrollView.class);

    View tVDateView;
    // The date label is both a field and a click target, so it is found once, cast for the field,
    // and given the listener.
    tVDateView = Utils.findRequiredView(source, R.id.tv_date, "field 'mTvDate' and method 'onClick'");
    activity.mTvDate = Utils.castView(tVDateView, R.id.tv_date, "field 'mTvDate'", TextView.class);
    this.tvDateView = tVDateView;
    // The debouncing listener drops a repeat click that arrives before the previous one is
    // handled.
    tVDateView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        activity.onClick(source);
      }
    });

    activity.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    activity.mEtPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'mEtPhoneNum'", EditText.class);
    activity.mCartAmountView = Utils.findRequiredViewAsType(source, R.id.cart_amount_view, "field 'mCartAmountView'", CartAmountView.class);

    View addImgView;
    // The add action has only a click binding, so no cast or field assignment follows.
    addImgView = Utils.findRequiredView(source, R.id.action_add_img, "method 'onClick'");
    this.addImgView = addImgView;
    addImgView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        activity.onClick(source);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HappyFarmBookingActivity target = this.target;
    // Nulling target first makes any later unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mNestedScrollView = null;
    target.mTvDate = null;
    target.mEtName = null;
    target.mEtPhoneNum = null;
    target.mCartAmountView = null;

    // Detaching the listeners stops the views from reaching the activity through the anonymous
    // classes.
    tvDateView.setOnClickListener(null);
    tvDateView = null;
    addImgView.setOnClickListener(null);
    addImgView = null;
  }
}
