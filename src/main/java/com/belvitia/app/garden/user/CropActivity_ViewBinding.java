/*
 * Created by ButterKnife.bind for CropActivity. The constructor finds the toolbar and crop view in
 * the given root view and assigns them to the activity's fields, and unbind sets them back to
 * null. findRequiredViewAsType fails if an id is missing or has the wrong view type.
 */
package com.belvitia.app.garden.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;
import com.yalantis.ucrop.view.UCropView;

public class CropActivity_ViewBinding implements Unbinder {

    private CropActivity target;

    @UiThread
    public CropActivity_ViewBinding(CropActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mUCropView = Utils.findRequiredViewAsType(source, R.id.ucropview, "field 'mUCropView'", UCropView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CropActivity target = this.target;
        // target is cleared on the first call, so a second unbind throws here instead of silently
        // doing nothing.
        if (null == target) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.mToolbar = null;
        target.mUCropView = null;
    }

}
