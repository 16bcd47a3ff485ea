/*
 * Connects FoodCartDialog's view fields to views in its inflated layout, and routes clicks on both
 * clear controls and the confirm button to the dialog's onClick. The constructor looks up each
 * required id and fails if a view is missing or has the wrong type. It keeps the three clickable
 * views so unbind can detach their listeners. unbind nulls the dialog's fields and works once; a
 * second call throws.
 */
package com.belvitia.app.garden.booking;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;

public class FoodCartDialog_ViewBinding implements Unbinder {
  private FoodCartDialog target;

  /**
   * Held only so unbind can remove their click listeners.
   */
  private View ivClearView;
  private View confirmView;
  private View tvClearView;

  @UiThread
  public FoodCartDialog_ViewBinding(final FoodCartDialog dialog, View source) {
    this.target = dialog;

    // Throws, naming the quoted field, when the id is absent from source or the view is not a
    // RecyclerView.
    dialog.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    dialog.mTvFoodCart = Utils.findRequiredViewAsType(source, R.id.tv_food_cart, "field 'mTvFoodCart'", TextView.class);

    View iVClearView;
    iVClearView = Utils.findRequiredView(source, R.id.iv_clear_food_cart, "field 'mIvClearFoodCart' and method 'onClick'");
    dialog.mIvClearFoodCart = Utils.castView(iVClearView, R.id.iv_clear_food_cart, "field 'mIvClearFoodCart'", ImageView.class);
    this.ivClearView = iVClearView;
    // The debouncing listener ignores a repeat click that arrives before the previous one has been
    // handled, so a double tap runs onClick once.
    iVClearView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        dialog.onClick(source);
      }
    });

    dialog.mTvAllPrice = Utils.findRequiredViewAsType(source, R.id.tv_all_price, "field 'mTvAllPrice'", TextView.class);

    View confirmView;
    confirmView = Utils.findRequiredView(source, R.id.tv_food_cart_confirm, "field 'mTvFoodCartConfirm' and method 'onClick'");
    dialog.mTvFoodCartConfirm = Utils.castView(confirmView, R.id.tv_food_cart_confirm, "field 'mTvFoodCartConfirm'", TextView.class);
    this.confirmView = confirmView;
    confirmView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        dialog.onClick(source);
      }
    });

    dialog.cartContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'cartContainer'", LinearLayout.class);

    View tvClearView;
    // This view has no field, only the click method, so it is looked up without a cast.
    tvClearView = Utils.findRequiredView(source, R.id.tv_clear_food_cart, "method 'onClick'");
    this.tvClearView = tvClearView;
    tvClearView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        dialog.onClick(source);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FoodCartDialog target = this.target;
    // target is nulled right after the check, so a repeated unbind is detected and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTvFoodCart = null;
    target.mIvClearFoodCart = null;
    target.mTvAllPrice = null;
    target.mTvFoodCartConfirm = null;
    target.cartContainer = null;

    // Removing the listeners stops these views from reaching the dialog through the anonymous
    // classes.
    ivClearView.setOnClickListener(null);
    ivClearView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    tvClearView.setOnClickListener(null);
    tvClearView = null;
  }
}
