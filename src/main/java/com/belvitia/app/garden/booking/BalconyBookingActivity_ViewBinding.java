/*
 * Connects a BalconyBookingActivity to its layout. The constructor looks up required views in the
 * source view and stores seven of them in the activity's fields. It also gives seven clickable
 * views a listener that forwards to the activity's onClick, and keeps those views so unbind can
 * remove their listeners. unbind may run only once: it drops the activity reference, nulls the
 * activity's view fields and detaches every listener, so no view keeps the activity reachable.
 */
package com.belvitia.app.garden.booking;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;
import com.belvitia.app.garden.customviews.CartAmountView;

public class BalconyBookingActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind. A null value marks the binding as already
   * released.
   */
  private BalconyBookingActivity target;

  /**
   * This and the following view fields each hold a view whose click listener was set in the
   * constructor, kept only so unbind can clear it.
   */
  private View dateView;

  private View timeView;

  private View dishesView;

  private View pleaseSelectDishesView;

  private View selectView;

  private View pleaseSelectView;

  private View addImgView;

  @UiThread
  public BalconyBookingActivity_ViewBinding(final BalconyBookingActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing id, or a view of another type, makes a required lookup fail with a message naming
    // the field instead of leaving the field null.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mCavPeopleNum = Utils.findRequiredViewAsType(source, R.id.cart_amount_view_people, "field 'mCavPeopleNum'", CartAmountView.class);
    target.mTvTeaPlacePrice = Utils.findRequiredViewAsType(source, R.id.tv_tea_place_price, "field 'mTvTeaPlacePrice'", TextView.class);
    // The date view is both a field and a click target, so it is found once and then cast rather
    // than looked up twice.
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'mTvDate' and method 'onClick'");
    target.mTvDate = Utils.castView(view, R.id.tv_date, "field 'mTvDate'", TextView.class);
    dateView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still pending. It then hands the view to onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_time, "field 'mTvTime' and method 'onClick'");
    target.mTvTime = Utils.castView(view, R.id.tv_time, "field 'mTvTime'", TextView.class);
    timeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    target.mEtPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'mEtPhoneNum'", EditText.class);
    // These four views are click targets only and have no activity field.
    view = Utils.findRequiredView(source, R.id.tv_dishes, "method 'onClick'");
    dishesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_please_select_dishes, "method 'onClick'");
    pleaseSelectDishesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select, "method 'onClick'");
    selectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_please_select, "method 'onClick'");
    pleaseSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
    BalconyBookingActivity target = this.target;
    // A second call fails here because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mCavPeopleNum = null;
    target.mTvTeaPlacePrice = null;
    target.mTvDate = null;
    target.mTvTime = null;
    target.mEtName = null;
    target.mEtPhoneNum = null;

    // Removing each listener breaks the link from the view back to the activity that the anonymous
    // listener holds.
    dateView.setOnClickListener(null);
    dateView = null;
    timeView.setOnClickListener(null);
    timeView = null;
    dishesView.setOnClickListener(null);
    dishesView = null;
    pleaseSelectDishesView.setOnClickListener(null);
    pleaseSelectDishesView = null;
    selectView.setOnClickListener(null);
    selectView = null;
    pleaseSelectView.setOnClickListener(null);
    pleaseSelectView = null;
    addImgView.setOnClickListener(null);
    addImgView = null;
  }
}
