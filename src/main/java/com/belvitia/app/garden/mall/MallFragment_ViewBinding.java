/*
 * Connects a MallFragment to its layout. Four fields are filled from required views, and the store
 * name, search and reload views get click listeners. All three listeners forward to the fragment's
 * single onClick, which switches on the view id. The clickable views are kept in fields so that
 * unbind can detach their listeners as well as null the fragment's fields, and unbind works only
 * once.
 */
package com.belvitia.app.garden.mall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;

public class MallFragment_ViewBinding implements Unbinder {
  private MallFragment target;

  private View storeNameView;

  private View searchView;

  private View reloadView;

  @UiThread
  public MallFragment_ViewBinding(final MallFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    View view;
    // The store name view is both a field and a click source, so it is found once as a plain View
    // and then cast to TextView.
    view = Utils.findRequiredView(source, R.id.tv_store_name, "field 'mTvStoreName' and method 'onClick'");
    target.mTvStoreName = Utils.castView(view, R.id.tv_store_name, "field 'mTvStoreName'", TextView.class);
    storeNameView = view;
    // The debouncing listener filters rapid repeated taps, so a double tap does not trigger
    // onClick twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mClNetWorkError = Utils.findRequiredViewAsType(source, R.id.cl_network_error, "field 'mClNetWorkError'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'onClick'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_reload, "method 'onClick'");
    reloadView = view;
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
    MallFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgressBar = null;
    target.mTvStoreName = null;
    target.mClNetWorkError = null;

    // Removing the listeners cuts the link from these views back to the fragment once the bindings
    // are cleared.
    storeNameView.setOnClickListener(null);
    storeNameView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    reloadView.setOnClickListener(null);
    reloadView = null;
  }
}
