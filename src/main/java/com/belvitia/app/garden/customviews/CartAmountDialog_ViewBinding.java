/*
 * Connects CartAmountDialog's amount field and its four buttons to the inflated layout. The
 * constructor assigns mEtAmount and gives cancel, confirm, minus and plus each a debouncing
 * listener. Each listener calls the same onClick with the tapped view, so onClick tells the
 * buttons apart by id. unbind clears the field and every listener, and throws if it is called a
 * second time.
 */
package com.belvitia.app.garden.customviews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;

public class CartAmountDialog_ViewBinding implements Unbinder {
  /**
   * Nulled first in unbind, which is how a repeated call is detected.
   */
  private CartAmountDialog target;

  /**
   * Each button view is kept so that unbind can remove its listener.
   */
  private View cancelView;

  private View confirmView;

  private View cutView;

  private View addView;

  @UiThread
  public CartAmountDialog_ViewBinding(final CartAmountDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks et_amount or if that view is not an EditText.
    target.mEtAmount = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'mEtAmount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.action_cancel, "method 'onClick'");
    cancelView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous click's re-enable
    // post has run on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_confirm, "method 'onClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cut, "method 'onClick'");
    cutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add, "method 'onClick'");
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local so the field can be cleared before the views are released.
    CartAmountDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtAmount = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    cutView.setOnClickListener(null);
    cutView = null;
    addView.setOnClickListener(null);
    addView = null;
  }
}
