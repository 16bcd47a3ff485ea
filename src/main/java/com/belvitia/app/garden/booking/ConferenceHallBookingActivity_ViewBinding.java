/*
 * Connects ConferenceHallBookingActivity's annotated fields and its onClick method to the views of
 * a layout, and undoes this on unbind. The constructor finds each view by id in source, casts it
 * to the field's type and stores it on the target. Five views also get a click listener that
 * forwards to target.onClick, and those views are kept here so unbind can remove their listeners.
 * unbind clears the target's view fields and listeners and can be called only once.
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

public class ConferenceHallBookingActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; a null value means the bindings are already
     * gone.
     */
    private ConferenceHallBookingActivity target;

    /**
     * Only views that got a click listener are kept, so unbind can remove those listeners.
     */
    private View viewTvDate;
    private View viewTvTime;
    private View viewActionAddImg;
    private View viewTvPleaseSelect;
    private View viewTvSelect;

    @UiThread
    public ConferenceHallBookingActivity_ViewBinding(final ConferenceHallBookingActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup fails if the id is missing from source or the view has the wrong type,
        // and the quoted text names the field in that error.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mNestedScrollView'", NestedScrollView.class);
        // tv_date is both a field and a click target, so it is found once, cast to TextView for
        // the field and then given the listener.
        view = Utils.findRequiredView(source, R.id.tv_date, "field 'mTvDate' and method 'onClick'");
        target.mTvDate = Utils.castView(view, R.id.tv_date, "field 'mTvDate'", TextView.class);
        viewTvDate = view;
        // A debouncing listener filters out rapid repeat taps before they reach onClick.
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
        // The add action only triggers a method and has no field, so it is stored here but never
        // on the target.
        view = Utils.findRequiredView(source, R.id.action_add_img, "method 'onClick'");
        viewActionAddImg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_please_select, "method 'onClick'");
        viewTvPleaseSelect = view;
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
    }

    @Override
    @CallSuper
    public void unbind() {
        ConferenceHallBookingActivity target = this.target;
        // target is nulled before anything else, so a second call ends here with an exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mRecyclerView = null;
        target.mNestedScrollView = null;
        target.mTvDate = null;
        target.mTvTime = null;
        target.mEtName = null;
        target.mEtPhoneNum = null;

        // Each listener is removed before its reference is dropped, so the views stop calling the
        // activity.
        viewTvDate.setOnClickListener(null);
        viewTvDate = null;
        viewTvTime.setOnClickListener(null);
        viewTvTime = null;
        viewActionAddImg.setOnClickListener(null);
        viewActionAddImg = null;
        viewTvPleaseSelect.setOnClickListener(null);
        viewTvPleaseSelect = null;
        viewTvSelect.setOnClickListener(null);
        viewTvSelect = null;
    }
}
