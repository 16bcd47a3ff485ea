/*
 * Connects a BookingFragment to its inflated layout. The constructor finds each required view by
 * id, stores the typed views in the fragment's fields, and routes clicks on the reload, drop-down
 * and search tips views to the fragment's onClick. unbind reverses this by clearing the fragment's
 * fields and the click listeners, and it may run only once per binding.
 */
package com.belvitia.app.garden.booking;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;

public class BookingFragment_ViewBinding implements Unbinder {
    private BookingFragment target;

    /**
     * The clicked views are kept here so unbind can remove their listeners, since the fragment has
     * no fields for them.
     */
    private View ivDownView;
    private View searchTipsView;
    private View reloadView;

    @UiThread
    public BookingFragment_ViewBinding(final BookingFragment target, View source) {
        this.target = target;

        View view;
        // A view that is missing, or of another type, fails with an exception whose message names
        // the field.
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTabLayout'", TabLayout.class);
        target.mClNetWorkError = Utils.findRequiredViewAsType(source, R.id.cl_network_error, "field 'mClNetWorkError'",
                ConstraintLayout.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'",
                ProgressBar.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'",
                ViewPager.class);
        view = Utils.findRequiredView(source, R.id.iv_down, "method 'onClick'");
        ivDownView = view;
        // DebouncingOnClickListener drops clicks that follow another too closely before calling
        // doClick; all three views share one fragment handler that switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_search_tips, "method 'onClick'");
        searchTipsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.action_reload, "method 'onClick'");
        reloadView = view;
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
        BookingFragment target = this.target;
        // A second call throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the fragment detect an unbound view, as the delayed check on
        // mTabLayout in BookingFragment does.
        target.mTabLayout = null;
        target.mClNetWorkError = null;
        target.mProgressBar = null;
        target.mViewPager = null;

        ivDownView.setOnClickListener(null);
        ivDownView = null;
        searchTipsView.setOnClickListener(null);
        searchTipsView = null;
        reloadView.setOnClickListener(null);
        reloadView = null;
    }
}
