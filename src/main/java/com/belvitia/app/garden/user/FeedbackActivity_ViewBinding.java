/*
 * ButterKnife binding for FeedbackActivity. It assigns the toolbar, feedback field and progress
 * bar fields, and routes clicks on the submit view to the activity's no-argument onClick. unbind
 * reverses every assignment and removes the listener.
 */
package com.belvitia.app.garden.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;

public class FeedbackActivity_ViewBinding implements Unbinder {

    private FeedbackActivity target;

    /**
     * Kept only so unbind can detach its listener; the activity has no field for this view.
     */
    private View submitView;

    @UiThread
    public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mEtFeedback = Utils.findRequiredViewAsType(source, R.id.et_feedback, "field 'mEtFeedback'", EditText.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);

        submitView = Utils.findRequiredView(source, R.id.action_submit, "method 'onClick'");
        // The debouncing listener ignores a click that follows too closely after one already
        // handled, which keeps a double tap from submitting twice.
        submitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        FeedbackActivity target = this.target;
        if (null == target) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Clearing target first makes any later unbind call fail at the check above.
        this.target = null;

        target.mToolbar = null;
        target.mEtFeedback = null;
        target.mProgressBar = null;

        // Removing the listener stops the view from keeping the old activity reachable through the
        // anonymous class.
        submitView.setOnClickListener(null);
        submitView = null;
    }

}
