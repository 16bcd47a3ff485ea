/*
 * Binds the quantity fragment's views: nine views are looked up into its fields and six clickable
 * views forward their clicks to its onClick. The fragment's ButterKnife.bind call in onCreateView
 * creates it with the inflated root, and onDestroyView calls unbind, which nulls each field and
 * listener in turn.
 */
package com.belvitia.app.garden.customviews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;

public class ChooseNumberFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a second unbind then throws IllegalStateException.
   */
  private ChooseNumberFragment target;

  /**
   * Click views are held apart from the fields so unbind can remove their listeners, even where a
   * view is also a field.
   */
  private View viewIvAddCart;

  private View viewTvBuyNow;

  private View viewBtnAddCart;

  private View viewActionClose;

  private View viewIvCall;

  private View viewIvCollect;

  @UiThread
  public ChooseNumberFragment_ViewBinding(final ChooseNumberFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has a different type, and the
    // message names the field.
    target.mCartAmountView = Utils.findRequiredViewAsType(source, R.id.cart_amount_view, "field 'mCartAmountView'", CartAmountView.class);
    target.mTvGoodsPrice = Utils.findRequiredViewAsType(source, R.id.tv_goods_price, "field 'mTvGoodsPrice'", TextView.class);
    target.mIvGoodsImg = Utils.findRequiredViewAsType(source, R.id.iv_goods, "field 'mIvGoodsImg'", ImageView.class);
    target.mConstraintLayout = Utils.findRequiredViewAsType(source, R.id.container, "field 'mConstraintLayout'", ConstraintLayout.class);
    // A view that is both a field and a click target is found once, cast for the field and then
    // given its listener.
    view = Utils.findRequiredView(source, R.id.iv_add_cart, "field 'mIvCart' and method 'onClick'");
    target.mIvCart = Utils.castView(view, R.id.iv_add_cart, "field 'mIvCart'", ImageView.class);
    viewIvAddCart = view;
    // Debouncing keeps a double tap from starting the cart activity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.tv_buy_now, "field 'mTvBuyNow' and method 'onClick'");
    target.mTvBuyNow = Utils.castView(view, R.id.tv_buy_now, "field 'mTvBuyNow'", TextView.class);
    viewTvBuyNow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_cart, "field 'mBtnAddCart' and method 'onClick'");
    target.mBtnAddCart = Utils.castView(view, R.id.btn_add_cart, "field 'mBtnAddCart'", TextView.class);
    viewBtnAddCart = view;
    // Debouncing also keeps a double tap from sending two add-to-cart requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvSoldOut = Utils.findRequiredViewAsType(source, R.id.tv_sold_out, "field 'mTvSoldOut'", TextView.class);
    // Close, call and favorite are click targets only and have no field.
    view = Utils.findRequiredView(source, R.id.action_close, "method 'onClick'");
    viewActionClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_call, "method 'onClick'");
    viewIvCall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_collect, "method 'onClick'");
    viewIvCollect = view;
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
    ChooseNumberFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the fragment holds no views after its view is destroyed.
    target.mCartAmountView = null;
    target.mTvGoodsPrice = null;
    target.mIvGoodsImg = null;
    target.mConstraintLayout = null;
    target.mIvCart = null;
    target.mProgressBar = null;
    target.mTvBuyNow = null;
    target.mBtnAddCart = null;
    target.mTvSoldOut = null;

    // Removing the listeners stops the views from calling onClick on a fragment whose fields are
    // now null.
    viewIvAddCart.setOnClickListener(null);
    viewIvAddCart = null;
    viewTvBuyNow.setOnClickListener(null);
    viewTvBuyNow = null;
    viewBtnAddCart.setOnClickListener(null);
    viewBtnAddCart = null;
    viewActionClose.setOnClickListener(null);
    viewActionClose = null;
    viewIvCall.setOnClickListener(null);
    viewIvCall = null;
    viewIvCollect.setOnClickListener(null);
    viewIvCollect = null;
  }
}
