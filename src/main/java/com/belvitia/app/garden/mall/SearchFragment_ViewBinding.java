/*
 * Connects SearchFragment's annotated fields to views in the inflated layout and routes three
 * buttons to its onClick method, and unbind undoes all of it. Each findRequired call throws if the
 * id is absent or the view has the wrong type, so the layout must contain every listed view. The
 * three clickable views are kept in fields only so unbind can remove their listeners. Clicks go
 * through DebouncingOnClickListener, which drops a click that follows another too quickly.
 */
package com.belvitia.app.garden.mall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;
import com.belvitia.app.garden.customviews.LabelsView;

public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  private View trashClickView;
  private View backClickView;
  private View searchClickView;

  @UiThread
  public SearchFragment_ViewBinding(final SearchFragment target, View source) {
    this.target = target;

    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
    target.mTvHistory = Utils.findRequiredViewAsType(source, R.id.tv_history, "field 'mTvHistory'", TextView.class);
    View view;
    // The trash view is both a field and a click target, so it is looked up once, cast for the
    // field, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.action_trash, "field 'mIvTrash' and method 'onClick'");
    target.mIvTrash = Utils.castView(view, R.id.action_trash, "field 'mIvTrash'", ImageView.class);
    trashClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLabelsHistory = Utils.findRequiredViewAsType(source, R.id.labels_history, "field 'mLabelsHistory'", LabelsView.class);
    target.mViewLine = Utils.findRequiredView(source, R.id.view_line, "field 'mViewLine'");
    target.mTvHotSearch = Utils.findRequiredViewAsType(source, R.id.tv_hot_search, "field 'mTvHotSearch'", TextView.class);
    target.mLabelsHot = Utils.findRequiredViewAsType(source, R.id.labels_hot, "field 'mLabelsHot'", LabelsView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.action_back, "method 'onClick'");
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_search, "method 'onClick'");
    searchClickView = view;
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
    SearchFragment target = this.target;
    // unbind works once; a second call throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtSearch = null;
    target.mTvHistory = null;
    target.mIvTrash = null;
    target.mLabelsHistory = null;
    target.mViewLine = null;
    target.mTvHotSearch = null;
    target.mLabelsHot = null;
    target.mProgressBar = null;
    target.mRecyclerView = null;

    // Removing the listeners drops their captured reference to the fragment.
    trashClickView.setOnClickListener(null);
    trashClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
    searchClickView.setOnClickListener(null);
    searchClickView = null;
  }
}
