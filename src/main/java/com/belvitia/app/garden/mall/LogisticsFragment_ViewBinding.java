/*
 * Wires a LogisticsFragment to its inflated layout. The constructor looks up six required views by
 * id in the given root, casts each one to its widget type and stores it on the fragment. unbind
 * clears those same fields again. The constructor must run before unbind, and unbind may run only
 * once.
 */
package com.belvitia.app.garden.mall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;

public class LogisticsFragment_ViewBinding implements Unbinder {
  private LogisticsFragment target;

  @UiThread
  public LogisticsFragment_ViewBinding(LogisticsFragment target, View source) {
    // The target is kept so that unbind reaches the same fragment; setting it to null later marks
    // the binding as spent.
    this.target = target;

    // A missing id or a view of another type makes the lookup throw, and the quoted text names the
    // field in that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'mTvCompany'", TextView.class);
    target.mTvOrderId = Utils.findRequiredViewAsType(source, R.id.tv_order_id, "field 'mTvOrderId'", TextView.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    target.mTvGoodsCount = Utils.findRequiredViewAsType(source, R.id.tv_goods_count, "field 'mTvGoodsCount'", TextView.class);
    target.mIvGoods = Utils.findRequiredViewAsType(source, R.id.iv_goods, "field 'mIvGoods'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogisticsFragment target = this.target;
    // A second unbind call fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTvCompany = null;
    target.mTvOrderId = null;
    target.mTvPhone = null;
    target.mTvGoodsCount = null;
    target.mIvGoods = null;
  }
}
