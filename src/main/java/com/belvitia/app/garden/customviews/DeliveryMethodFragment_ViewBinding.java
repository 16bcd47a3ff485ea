/*
 * Binds a DeliveryMethodFragment to its inflated view: the constructor fills mRecyclerView and
 * routes clicks on the container view to the fragment's onClick, and unbind undoes both and may
 * run only once.
 */
package com.belvitia.app.garden.customviews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;

/**
 * The @OnClick binds onClick to the root view (container) of fragment_delivery_method.
 */
public class DeliveryMethodFragment_ViewBinding implements Unbinder {
  private DeliveryMethodFragment target;

  private View viewSource;

  @UiThread
  public DeliveryMethodFragment_ViewBinding(final DeliveryMethodFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_shipping_method, "field 'mRecyclerView'", RecyclerView.class);
    // findRequiredView throws when the id is not inside source, so the layout must hold both
    // R.id.rv_shipping_method and R.id.container.
    viewSource = Utils.findRequiredView(source, R.id.container, "method 'onClick'");
    viewSource.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeliveryMethodFragment target = this.target;
    // A second unbind fails here, because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    // Removing the listener stops the view from holding the anonymous listener that refers to the
    // fragment.
    viewSource.setOnClickListener(null);
    viewSource = null;
  }
}
