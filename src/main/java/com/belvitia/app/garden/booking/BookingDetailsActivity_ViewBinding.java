/*
 * Connects a BookingDetailsActivity to its inflated layout with ButterKnife helpers. The
 * constructor looks up each required view by id, stores it in the activity's fields and sends
 * clicks on three views to the activity's onClick. The binding keeps its own references to those
 * three views so that unbind can detach their listeners. unbind then clears every field it set and
 * forgets the target, and it can succeed only once.
 */
package com.belvitia.app.garden.booking;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;

public class BookingDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a second unbind call is detected.
     */
    private BookingDetailsActivity target;

    /**
     * Held only so unbind can remove the view's click listener; the button and call views below
     * are kept for the same reason.
     */
    private View viewIvCollect;
    private View viewBtnToBooking;
    private View viewIvCall;

    @UiThread
    public BookingDetailsActivity_ViewBinding(final BookingDetailsActivity target, View source) {
        this.target = target;

        // If the id is missing from source or the view has another type, each lookup throws with
        // the quoted field description in the message, so a layout mismatch fails here at bind
        // time.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
        target.mIvBooking = Utils.findRequiredViewAsType(source, R.id.iv_booking, "field 'mIvBooking'", ImageView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
        // One lookup serves both the field and the click handler, so the view is found untyped
        // first and then cast for the field.
        View view = Utils.findRequiredView(source, R.id.iv_collect, "field 'mIvCollect' and method 'onClick'");
        target.mIvCollect = Utils.castView(view, R.id.iv_collect, "field 'mIvCollect'", ImageView.class);
        viewIvCollect = view;
        // All three clickable views share target.onClick, which has to tell them apart by the view
        // it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
        target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
        // No activity field is bound for this view; only its click is wired.
        view = Utils.findRequiredView(source, R.id.btn_to_booking, "method 'onClick'");
        viewBtnToBooking = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_call, "method 'onClick'");
        viewIvCall = view;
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
        BookingDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mCoordinatorLayout = null;
        target.mTabLayout = null;
        target.mViewPager = null;
        target.mIvBooking = null;
        target.mProgressBar = null;
        target.mIvCollect = null;
        target.mTvName = null;
        target.mTvDesc = null;
        target.mTvPrice = null;

        // The anonymous listeners capture target, so removing them stops the views from holding
        // the activity after unbind.
        viewIvCollect.setOnClickListener(null);
        viewIvCollect = null;
        viewBtnToBooking.setOnClickListener(null);
        viewBtnToBooking = null;
        viewIvCall.setOnClickListener(null);
        viewIvCall = null;
    }
}
