/*
 * Binds PostCommentActivity's toolbar field to the R.id.toolbar view when ButterKnife.bind runs in
 * onCreate, and clears it again in unbind.
 */
package com.belvitia.app.garden.mall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;

public class PostCommentActivity_ViewBinding implements Unbinder {
    private PostCommentActivity target;

    @UiThread
    public PostCommentActivity_ViewBinding(PostCommentActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PostCommentActivity target = this.target;
        // A null target marks the bindings as already released, so a second unbind throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
    }
}
