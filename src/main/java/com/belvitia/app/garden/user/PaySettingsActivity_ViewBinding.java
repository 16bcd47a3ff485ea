/*
 * Assigns PaySettingsActivity's toolbar, progress bar, next-step label and page container from its
 * view, and unbind sets all four back to null. The step pages inside the container are not bound
 * here; the activity looks up their views itself in showStep each time it inflates one.
 */
package com.belvitia.app.garden.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;

public class PaySettingsActivity_ViewBinding implements Unbinder {
    /**
     * Set to null on the first unbind, which makes a second unbind throw.
     */
    private PaySettingsActivity target;

    @UiThread
    public PaySettingsActivity_ViewBinding(PaySettingsActivity target, View source) {
        this.target = target;

        // All four lookups happen in the constructor, so the fields are set before onCreate
        // continues past ButterKnife.bind.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
        target.mTvNextStep = Utils.findRequiredViewAsType(source, R.id.next_step, "field 'mTvNextStep'", TextView.class);
        target.payInputContainer = Utils.findRequiredViewAsType(source, R.id.payInputContainer, "field 'payInputContainer'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PaySettingsActivity target = this.target;
        // Guards against unbinding twice; the activity calls unbind only from onDestroy.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mProgressBar = null;
        target.mTvNextStep = null;
        target.payInputContainer = null;
    }
}
