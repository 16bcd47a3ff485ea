/*
 * Binds the list fragment's RecyclerView field from its inflated layout, and throws if that id is
 * missing or holds a view of another class.
 */
package com.belvitia.app.garden.user.invoice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;

public class InvoiceListFragment_ViewBinding implements Unbinder {
  private InvoiceListFragment mTarget;

  @UiThread
  public InvoiceListFragment_ViewBinding(InvoiceListFragment target, View source) {
    mTarget = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    InvoiceListFragment target = mTarget;
    // A second call throws because mTarget is already null; the first call clears the RecyclerView
    // field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    mTarget = null;

    target.mRecyclerView = null;
  }
}
