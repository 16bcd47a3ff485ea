/*
 * Gives DishesDetailsActivity its toolbar and image layout by looking them up by id in source, and
 * sets both back to null on unbind. No click listeners are attached, and unbind throws if it is
 * called a second time.
 */
package com.belvitia.app.garden.booking;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;

public class DishesDetailsActivity_ViewBinding implements Unbinder {
    private DishesDetailsActivity target;

    @UiThread
    public DishesDetailsActivity_ViewBinding(DishesDetailsActivity target, View source) {
        this.target = target;

        // A required lookup fails if the id is missing from the layout or the view is not of the
        // given type.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mImagesLayout = Utils.findRequiredViewAsType(source, R.id.image_layout, "field 'mImagesLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DishesDetailsActivity target = this.target;
        // Nulling target right after this check means a repeat unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mImagesLayout = null;
    }
}
