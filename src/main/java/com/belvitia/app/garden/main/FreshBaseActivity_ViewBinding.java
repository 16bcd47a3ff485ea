/*
 * ButterKnife binding that looks up the toolbar, image layout and progress bar in the given root
 * view and assigns them to the activity's fields; unbind sets them back to null. Each lookup is
 * required, so a layout missing one of these ids fails while binding.
 */
package com.belvitia.app.garden.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;

public class FreshBaseActivity_ViewBinding implements Unbinder {
    private FreshBaseActivity target;

    @UiThread
    public FreshBaseActivity_ViewBinding(FreshBaseActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mImagesLayout = Utils.findRequiredViewAsType(source, R.id.image_layout, "field 'mImagesLayout'", LinearLayout.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FreshBaseActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first means a second unbind reaches the null check above and throws
        // instead of clearing again.
        this.target = null;

        target.mToolbar = null;
        target.mImagesLayout = null;
        target.mProgressBar = null;
    }
}
