/*
 * Connects DineBookingActivity's annotated fields and its onClick method to the views of a layout,
 * and reverses this on unbind. The constructor finds each required view by id in source, casts it
 * to its field type and assigns it to the target. Seven views get a debouncing click listener that
 * forwards to target.onClick, and those views are kept in fields here. unbind clears the nine view
 * fields and the seven listeners, and a second call throws.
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

public class DineBookingActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses the null value to detect a repeat call.
     */
    private DineBookingActivity target;

    /**
     * These seven views are held only so their click listeners can be removed in unbind.
     */
    private View viewTvPleaseSelect;
    private View viewTvDate;
    private View viewTvTime;
    private View viewTvDishes;
    private View viewTvPleaseSelectDishes;
    private View viewTvSelect;
    private View viewActionAddImg;

    @UiThread
    public DineBookingActivity_ViewBinding(final DineBookingActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails if the id is missing or the view has another type, and the
        // quoted text names the field in the error.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mCavTableNum = Utils.findRequiredViewAsType(source, R.id.cart_amount_view_table, "field 'mCavTableNum'", CartAmountView.class);
        target.mCavPeopleNum = Utils.findRequiredViewAsType(source, R.id.cart_amount_view_people, "field 'mCavPeopleNum'", CartAmountView.class);
        target.mTvTeaPlacePrice = Utils.findRequiredViewAsType(source, R.id.tv_tea_place_price, "field 'mTvTeaPlacePrice'", TextView.class);
        // tv_please_select feeds both mTvTableType and the click handler, so it is found once and
        // then cast for the field.
        view = Utils.findRequiredView(source, R.id.tv_please_select, "field 'mTvTableType' and method 'onClick'");
        target.mTvTableType = Utils.castView(view, R.id.tv_please_select, "field 'mTvTableType'", TextView.class);
        viewTvPleaseSelect = view;
        // The debouncing listener filters out rapid repeat taps before they reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_date, "field 'mTvDate' and method 'onClick'");
        target.mTvDate = Utils.castView(view, R.id.tv_date, "field 'mTvDate'", TextView.class);
        viewTvDate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_time, "field 'mTvTime' and method 'onClick'");
        target.mTvTime = Utils.castView(view, R.id.tv_time, "field 'mTvTime'", TextView.class);
        viewTvTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
        target.mEtPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'mEtPhoneNum'", EditText.class);
        // tv_dishes, tv_please_select_dishes, tv_select and action_add_img only route clicks, so
        // none of them is put on the target.
        view = Utils.findRequiredView(source, R.id.tv_dishes, "method 'onClick'");
        viewTvDishes = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_please_select_dishes, "method 'onClick'");
        viewTvPleaseSelectDishes = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_select, "method 'onClick'");
        viewTvSelect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.action_add_img, "method 'onClick'");
        viewActionAddImg = view;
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
        DineBookingActivity target = this.target;
        // Reading and then nulling target first makes any later call fail here instead of touching
        // cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mCavTableNum = null;
        target.mCavPeopleNum = null;
        target.mTvTeaPlacePrice = null;
        target.mTvTableType = null;
        target.mTvDate = null;
        target.mTvTime = null;
        target.mEtName = null;
        target.mEtPhoneNum = null;

        // Listeners are removed before the references are dropped, so the views can no longer call
        // the activity.
        viewTvPleaseSelect.setOnClickListener(null);
        viewTvPleaseSelect = null;
        viewTvDate.setOnClickListener(null);
        viewTvDate = null;
        viewTvTime.setOnClickListener(null);
        viewTvTime = null;
        viewTvDishes.setOnClickListener(null);
        viewTvDishes = null;
        viewTvPleaseSelectDishes.setOnClickListener(null);
        viewTvPleaseSelectDishes = null;
        viewTvSelect.setOnClickListener(null);
        viewTvSelect = null;
        viewActionAddImg.setOnClickListener(null);
        viewActionAddImg = null;
    }
}
