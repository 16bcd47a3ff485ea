/*
 * Connects GoodsDetailsActivity's annotated view fields and its onClick method to the inflated
 * layout. The constructor looks up each required view under parent, which fails if a view is
 * missing or of the wrong type, and stores it on the target. For the five clickable views it also
 * keeps its own reference and installs a debouncing listener that forwards to target.onClick.
 * unbind reverses all of this exactly once; a second call throws.
 */
package com.belvitia.app.garden.mall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;

public class GoodsDetailsActivity_ViewBinding implements Unbinder {

    private GoodsDetailsActivity target;
    /**
     * These references outlive the target's fields so unbind can still detach the listeners after
     * nulling the activity's fields.
     */
    private View collectView;
    private View addCartView;
    private View buyNowView;
    private View btnAddCartView;
    private View callView;

    @UiThread
    public GoodsDetailsActivity_ViewBinding(final GoodsDetailsActivity target, View parent) {
        this.target = target;
        target.mToolbar = Utils.findRequiredViewAsType(parent, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mProgressBar = Utils.findRequiredViewAsType(parent, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
        // One lookup serves both the field and the click handler: the view is found once, then
        // cast to ImageView for the field.
        View view = Utils.findRequiredView(parent, R.id.iv_collect, "field 'mIvCollect' and method 'onClick'");
        target.mIvCollect = Utils.castView(view, R.id.iv_collect, "field 'mIvCollect'", ImageView.class);
        collectView = view;
        // Every listener calls the same target.onClick, which tells the buttons apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(parent, R.id.iv_add_cart, "field 'mIvAddCart' and method 'onClick'");
        target.mIvAddCart = Utils.castView(view, R.id.iv_add_cart, "field 'mIvAddCart'", ImageView.class);
        addCartView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(parent, R.id.tv_buy_now, "field 'mTvBuyNow' and method 'onClick'");
        target.mTvBuyNow = Utils.castView(view, R.id.tv_buy_now, "field 'mTvBuyNow'", TextView.class);
        buyNowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(parent, R.id.btn_add_cart, "field 'mBtnAddCart' and method 'onClick'");
        target.mBtnAddCart = Utils.castView(view, R.id.btn_add_cart, "field 'mBtnAddCart'", Button.class);
        btnAddCartView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.mTvSoldOut = Utils.findRequiredViewAsType(parent, R.id.tv_sold_out, "field 'mTvSoldOut'", TextView.class);
        target.mConstraintLayout = Utils.findRequiredViewAsType(parent, R.id.container, "field 'mConstraintLayout'", ConstraintLayout.class);
        // iv_call has a click handler but no field on the activity, so only this binding keeps a
        // reference to it.
        view = Utils.findRequiredView(parent, R.id.iv_call, "method 'onClick'");
        callView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying to a local lets this.target be cleared first while the activity's fields are
        // still reachable for nulling.
        GoodsDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mToolbar = null;
        target.mProgressBar = null;
        target.mIvCollect = null;
        target.mIvAddCart = null;
        target.mTvBuyNow = null;
        target.mBtnAddCart = null;
        target.mTvSoldOut = null;
        target.mConstraintLayout = null;
        // Removing the listeners drops the anonymous listeners that capture the target, so the
        // views no longer point back at the activity.
        collectView.setOnClickListener(null);
        collectView = null;
        addCartView.setOnClickListener(null);
        addCartView = null;
        buyNowView.setOnClickListener(null);
        buyNowView = null;
        btnAddCartView.setOnClickListener(null);
        btnAddCartView = null;
        callView.setOnClickListener(null);
        callView = null;
    }
}
