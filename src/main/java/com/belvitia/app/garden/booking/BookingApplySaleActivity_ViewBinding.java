/*
 * Binds a BookingApplySaleActivity to its layout. The constructor looks up eight required views
 * for the activity's fields and gives the submit view a debounced listener that forwards to
 * onClick. unbind may run only once; it nulls those fields, removes the submit listener and
 * forgets the activity, so the views no longer reference it.
 */
package com.belvitia.app.garden.booking;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

public class BookingApplySaleActivity_ViewBinding implements Unbinder {
  private BookingApplySaleActivity target;

  /**
   * Held only so unbind can remove the listener set on it.
   */
  private View submitView;

  @UiThread
  public BookingApplySaleActivity_ViewBinding(final BookingApplySaleActivity target,
      View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // Each required lookup fails with a message naming the field when the id is missing or the
    // view has another type.
    target.mEtQuestionDesc = Utils.findRequiredViewAsType(source, R.id.edit_question_desc, "field 'mEtQuestionDesc'", EditText.class);
    target.mIvGoods = Utils.findRequiredViewAsType(source, R.id.iv_booking, "field 'mIvGoods'", ImageView.class);
    target.mTvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvGoodsName'", TextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mTvNameTel = Utils.findRequiredViewAsType(source, R.id.tv_name_tel, "field 'mTvNameTel'", TextView.class);
    target.mTvGoodsPrice = Utils.findRequiredViewAsType(source, R.id.tv_goods_price, "field 'mTvGoodsPrice'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.action_submit, "method 'onClick'");
    submitView = view;
    // The debounced listener drops a click that arrives before the previous debounced click has
    // been handled, then passes the view to onClick.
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
    BookingApplySaleActivity target = this.target;
    // A second unbind fails here, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mEtQuestionDesc = null;
    target.mIvGoods = null;
    target.mTvGoodsName = null;
    target.mTvDesc = null;
    target.mTvNameTel = null;
    target.mTvGoodsPrice = null;
    target.mProgressBar = null;

    submitView.setOnClickListener(null);
    submitView = null;
  }
}
