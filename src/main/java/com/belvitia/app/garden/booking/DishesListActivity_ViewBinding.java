/*
 * Connects DishesListActivity to its layout. Each required view is looked up in source by id and
 * cast into the matching activity field. The back button, search box and search button get click
 * listeners that forward to the activity's onClick, and unbind undoes all of it.
 */
package com.belvitia.app.garden.booking;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;

public class DishesListActivity_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind; unbind uses it to detect a second call.
     */
    private DishesListActivity target;
    private View actionBackView;
    private View etSearchView;
    private View actionSearchView;

    @UiThread
    public DishesListActivity_ViewBinding(DishesListActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with this description when the id is absent from the layout, so
        // binding fails at once instead of leaving a null field.
        view = Utils.findRequiredView(source, R.id.action_back, "field 'mIvBack' and method 'onClick'");
        target.mIvBack = Utils.castView(view, R.id.action_back, "field 'mIvBack'", ImageView.class);
        // Kept so unbind can detach the listener from this exact view.
        actionBackView = view;
        // DebouncingOnClickListener filters taps made in quick succession before forwarding to
        // onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.et_search, "field 'mEtSearch' and method 'onClick'");
        target.mEtSearch = Utils.castView(view, R.id.et_search, "field 'mEtSearch'", EditText.class);
        etSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.action_search, "field 'mTvSearch' and method 'onClick'");
        target.mTvSearch = Utils.castView(view, R.id.action_search, "field 'mTvSearch'", TextView.class);
        actionSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // These views take no click binding, so only the field is set.
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
        target.mTvFoodCartNumber = Utils.findRequiredViewAsType(source, R.id.tv_dishes_kind_number, "field 'mTvFoodCartNumber'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        DishesListActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mIvBack = null;
        target.mEtSearch = null;
        target.mTvSearch = null;
        target.mTabLayout = null;
        target.mViewPager = null;
        target.mTvFoodCartNumber = null;

        // Removing the listeners drops the views' references back to the activity.
        actionBackView.setOnClickListener(null);
        actionBackView = null;
        etSearchView.setOnClickListener(null);
        etSearchView = null;
        actionSearchView.setOnClickListener(null);
        actionSearchView = null;
    }
}
