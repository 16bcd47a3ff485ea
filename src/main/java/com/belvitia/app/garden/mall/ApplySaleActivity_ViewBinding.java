/*
 * Binds ApplySaleActivity's view fields to views found by id in a source view, and routes clicks
 * on the add-image and submit views to the activity's onClick. unbind reverses this by nulling the
 * fields and removing both listeners. Each lookup is required, so a missing id or a view of the
 * wrong type fails during construction, with the quoted field description in the error.
 */
package com.belvitia.app.garden.mall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;

public class ApplySaleActivity_ViewBinding implements Unbinder {
  private ApplySaleActivity target;

  /**
   * The two click views are kept so unbind can detach their listeners.
   */
  private View addImgView;

  private View submitView;

  @UiThread public ApplySaleActivity_ViewBinding(final ApplySaleActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mEtQuestionDesc = Utils.findRequiredViewAsType(source, R.id.edit_question_desc, "field 'mEtQuestionDesc'", EditText.class);
    target.mIvGoods = Utils.findRequiredViewAsType(source, R.id.iv_goods, "field 'mIvGoods'", ImageView.class);
    target.mTvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'mTvGoodsName'", TextView.class);
    target.mTvGoodsPrice = Utils.findRequiredViewAsType(source, R.id.tv_goods_price, "field 'mTvGoodsPrice'", TextView.class);
    target.mTvGoodsCount = Utils.findRequiredViewAsType(source, R.id.tv_goods_count, "field 'mTvGoodsCount'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    // The add-image view is looked up once and used both as the mTvAdd field and as a click
    // source, so its description names both uses.
    view = Utils.findRequiredView(source, R.id.action_add_img, "field 'mTvAdd' and method 'onClick'");
    target.mTvAdd = Utils.castView(view, R.id.action_add_img, "field 'mTvAdd'", TextView.class);
    addImgView = view;
    // DebouncingOnClickListener drops repeat clicks that come in quick succession, so one tap does
    // not open the source dialog or submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_submit, "method 'onClick'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override @CallSuper public void unbind() {
    ApplySaleActivity target = this.target;
    // target doubles as the bound flag: a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mEtQuestionDesc = null;
    target.mIvGoods = null;
    target.mTvGoodsName = null;
    target.mTvGoodsPrice = null;
    target.mTvGoodsCount = null;
    target.mProgressBar = null;
    target.mTvAdd = null;

    // Clearing the listeners stops the views from holding a reference back to the activity.
    addImgView.setOnClickListener(null);
    addImgView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
