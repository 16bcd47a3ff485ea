package com.belvitia.app.garden.customviews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;

/**
 * Routes taps on CapitalChangesDialog's action_close view to its onClick through a debouncing
 * listener, passing the tapped view. unbind removes that listener and throws if it is called a
 * second time.
 */
public class CapitalChangesDialog_ViewBinding implements Unbinder {
  private CapitalChangesDialog target;

  private View closeView;

  @UiThread
  public CapitalChangesDialog_ViewBinding(final CapitalChangesDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.action_close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // v is the action_close view, so the dialog's id check passes.
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
