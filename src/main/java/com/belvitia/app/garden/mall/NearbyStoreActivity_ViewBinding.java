/*
 * Binds NearbyStoreActivity to its layout. It stores the segment tab layout on the activity and
 * forwards clicks on the back action to the activity's onClick. The back view is kept so unbind
 * can remove its listener.
 */
package com.belvitia.app.garden.mall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SegmentTabLayout;
import com.belvitia.app.garden.R;

public class NearbyStoreActivity_ViewBinding implements Unbinder {
  private NearbyStoreActivity target;

  private View actionBackView;

  @UiThread
  public NearbyStoreActivity_ViewBinding(final NearbyStoreActivity target, View source) {
    this.target = target;

    View view;
    target.mSegmentTabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mSegmentTabLayout'", SegmentTabLayout.class);
    view = Utils.findRequiredView(source, R.id.action_back, "method 'onClick'");
    actionBackView = view;
    // The debouncing listener ignores rapid repeat taps before calling onClick.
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
    NearbyStoreActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call throw.
    this.target = null;

    target.mSegmentTabLayout = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    actionBackView.setOnClickListener(null);
    actionBackView = null;
  }
}
