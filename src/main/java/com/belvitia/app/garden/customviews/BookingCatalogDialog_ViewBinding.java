/*
 * Connects BookingCatalogDialog's recycler field and close handler to views in the inflated
 * layout, and undoes both on unbind. The constructor assigns mRecyclerView and makes the close
 * icon call target.onClick through a debouncing listener.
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

public class BookingCatalogDialog_ViewBinding implements Unbinder {
  private BookingCatalogDialog target;

  private View closeView;

  @UiThread
  public BookingCatalogDialog_ViewBinding(final BookingCatalogDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the layout lacks this id or the view is not a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BookingCatalogDialog target = this.target;
    // target is cleared below, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
