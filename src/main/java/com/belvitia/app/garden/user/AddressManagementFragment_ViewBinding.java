/*
 * Links AddressManagementFragment's list, progress bar and "current" label fields to views in its
 * inflated root. It routes clicks on the add-address view to the fragment's onClick and keeps that
 * view so unbind can detach the listener. Each lookup throws if its view is missing or has another
 * type.
 */
package com.belvitia.app.garden.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;

public class AddressManagementFragment_ViewBinding implements Unbinder {
  private AddressManagementFragment target;

  private View viewAddAddress;

  @UiThread
  public AddressManagementFragment_ViewBinding(final AddressManagementFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mTvCurrent = Utils.findRequiredViewAsType(source, R.id.tv_current, "field 'mTvCurrent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.action_add_address, "method 'onClick'");
    viewAddAddress = view;
    // The debouncing listener ignores clicks that arrive before an earlier one has been handled,
    // so a double tap opens the editor once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressManagementFragment target = this.target;
    // Unbinding works once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields leaves the fragment holding no views from its destroyed layout.
    target.mRecyclerView = null;
    target.mProgressBar = null;
    target.mTvCurrent = null;

    // The listener captures the fragment, so removing it breaks that reference from the view.
    viewAddAddress.setOnClickListener(null);
    viewAddAddress = null;
  }
}
