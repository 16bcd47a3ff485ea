package com.belvitia.app.garden.cart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;

/**
 * Connects CartFragment to its inflated layout. The constructor finds each required view by id,
 * casts it into the fragment's fields, and gives the select-all and buy-now views click listeners
 * that call the fragment's onClick. unbind undoes this once by nulling the fields and both
 * listeners. The fragment gets this object from ButterKnife.bind and calls unbind from
 * onDestroyView.
 */
public class CartFragment_ViewBinding implements Unbinder {
  private CartFragment target;

  private View selectAllView;

  private View buyNowView;

  @UiThread
  public CartFragment_ViewBinding(final CartFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails at once, naming the quoted field, if the id is missing or the view has
    // another type.
    target.mTvCartTitle = Utils.findRequiredViewAsType(source, R.id.tv_cart_title, "field 'mTvCartTitle'", TextView.class);
    target.mTvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'mTvTotalPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_select_all, "field 'mTvSelectAll' and method 'onClick'");
    target.mTvSelectAll = Utils.castView(view, R.id.tv_select_all, "field 'mTvSelectAll'", TextView.class);
    selectAllView = view;
    // The debouncing listener drops repeat clicks arriving in quick succession, so a double tap
    // does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_buy_now, "field 'mTvBuyNow' and method 'onClick'");
    target.mTvBuyNow = Utils.castView(view, R.id.tv_buy_now, "field 'mTvBuyNow'", TextView.class);
    buyNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CartFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind finds null and throws.
    this.target = null;

    target.mTvCartTitle = null;
    target.mTvTotalPrice = null;
    target.mTvSelectAll = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mTvBuyNow = null;
    target.mIvBack = null;
    target.mProgressBar = null;

    // Removing the listeners stops the views from keeping the fragment reachable.
    selectAllView.setOnClickListener(null);
    selectAllView = null;
    buyNowView.setOnClickListener(null);
    buyNowView = null;
  }
}
