/*
 * Binds the five DetailsFragment view fields from its inflated layout by id, throwing if a
 * required view is missing or has the wrong type, and clears them again on unbind.
 */
package com.belvitia.app.garden.mall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DetailsFragment_ViewBinding implements Unbinder {
  private DetailsFragment target;

  @UiThread
  public DetailsFragment_ViewBinding(DetailsFragment target, View source) {
    this.target = target;

    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
    target.mImagesLayout = Utils.findRequiredViewAsType(source, R.id.image_layout, "field 'mImagesLayout'", LinearLayout.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mTvCheckDetails = Utils.findRequiredViewAsType(source, R.id.tv_check_details, "field 'mTvCheckDetails'", TextView.class);
    target.mIvArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'mIvArrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailsFragment target = this.target;
    // unbind may run only once: target is nulled first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment let go of its views after onDestroyView; none of them
    // has a listener to remove.
    target.mScrollView = null;
    target.mImagesLayout = null;
    target.mSmartRefreshLayout = null;
    target.mTvCheckDetails = null;
    target.mIvArrow = null;
  }
}
