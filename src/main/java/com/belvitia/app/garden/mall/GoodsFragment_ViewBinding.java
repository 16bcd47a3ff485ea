/*
 * Connects GoodsFragment's four @BindView fields to views in its inflated layout and clears them
 * again on unbind. The constructor looks up each id in the source view and requires it to be
 * present with the declared type. unbind may run only once per binding.
 */
package com.belvitia.app.garden.mall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;

public class GoodsFragment_ViewBinding implements Unbinder {
  private GoodsFragment target;

  @UiThread
  public GoodsFragment_ViewBinding(GoodsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field if the id is missing or the
    // view has another type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvCheckDetails = Utils.findRequiredViewAsType(source, R.id.tv_check_details, "field 'mTvCheckDetails'", TextView.class);
    target.mIvArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'mIvArrow'", ImageView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the destroyed view tree.
    target.mRecyclerView = null;
    target.mTvCheckDetails = null;
    target.mIvArrow = null;
    target.mProgressBar = null;
  }
}
