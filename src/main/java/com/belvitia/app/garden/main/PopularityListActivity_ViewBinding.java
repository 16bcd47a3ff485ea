/*
 * Binds PopularityListActivity's annotated view fields to views from the given root and clears
 * them again on unbind. The constructor looks up each id and casts the view to the field's type.
 * unbind nulls every field and can run only once per binding.
 */
package com.belvitia.app.garden.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;

public class PopularityListActivity_ViewBinding implements Unbinder {
  private PopularityListActivity target;

  @UiThread
  public PopularityListActivity_ViewBinding(PopularityListActivity target, View source) {
    this.target = target;

    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mIvShoppingCart = Utils.findRequiredViewAsType(source, R.id.iv_shopping_cart, "field 'mIvShoppingCart'", ImageView.class);
    target.mTvShoppingCartNum = Utils.findRequiredViewAsType(source, R.id.tv_shaopping_cart_number, "field 'mTvShoppingCartNum'", TextView.class);
    target.mConstraintLayout = Utils.findRequiredViewAsType(source, R.id.container, "field 'mConstraintLayout'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PopularityListActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the activity from holding views after its layout is gone, which is
    // why onDestroy calls unbind.
    target.mProgressBar = null;
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mIvBack = null;
    target.mIvShoppingCart = null;
    target.mTvShoppingCartNum = null;
    target.mConstraintLayout = null;
  }
}
