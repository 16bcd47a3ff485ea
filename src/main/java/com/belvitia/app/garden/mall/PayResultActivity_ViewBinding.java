/*
 * Connects PayResultActivity's view fields and click handler to its inflated layout. The
 * constructor finds each required view by id and stores it into the activity's package-visible
 * fields. It also routes both action buttons to activity.onClick through debouncing listeners.
 * unbind undoes all of this; the activity gets this binder from ButterKnife.bind and calls unbind
 * once, in onDestroy.
 */
package com.belvitia.app.garden.mall;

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

public class PayResultActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null as the marker that the bindings
     * were already cleared.
     */
    private PayResultActivity activity;

    /**
     * Both buttons are kept so unbind can detach their listeners, which hold the activity.
     */
    private View checkOrderButton;
    private View toHomeButton;


    @UiThread
    public PayResultActivity_ViewBinding(PayResultActivity activity, View source) {
        this.activity = activity;
        // The findRequired calls fail when an id is missing from the layout; the description
        // string names the field in that error.
        activity.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        activity.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
        activity.mViewPayResult = Utils.findRequiredView(source, R.id.cl_pay_result, "field 'mViewPayResult'");
        activity.mIvPayResult = Utils.findRequiredViewAsType(source, R.id.iv_pay_result, "field 'mIvPayResult'", ImageView.class);
        activity.mTvPayResult = Utils.findRequiredViewAsType(source, R.id.tv_pay_result, "field 'mTvPayResult'", TextView.class);
        activity.mTvPayTime = Utils.findRequiredViewAsType(source, R.id.tv_pay_time, "field 'mTvPayTime'", TextView.class);
        activity.mTvPaymentAmount = Utils.findRequiredViewAsType(source, R.id.tv_payment_amount, "field 'mTvPaymentAmount'", TextView.class);
        activity.mTvAmountTitle = Utils.findRequiredViewAsType(source, R.id.tv_amount_title, "field 'mTvAmountTitle'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.action_check_order, "method 'onClick'");
        checkOrderButton = view;
        // The debouncing listener ignores further clicks until the first has been handled, so a
        // double tap cannot open the detail screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.action_to_home, "method 'onClick'");
        toHomeButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onClick(view);
            }
        });
    }


    @Override
    @CallSuper
    public void unbind() {
        PayResultActivity target = activity;
        // A second unbind throws instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        activity = null;
        target.mToolbar = null;
        target.mProgressBar = null;
        target.mViewPayResult = null;
        target.mIvPayResult = null;
        target.mTvPayResult = null;
        target.mTvPayTime = null;
        target.mTvPaymentAmount = null;
        target.mTvAmountTitle = null;
        // Removing the listeners drops the references from the buttons back to the destroyed
        // activity.
        checkOrderButton.setOnClickListener(null);
        checkOrderButton = null;
        toHomeButton.setOnClickListener(null);
        toHomeButton = null;
    }
}
