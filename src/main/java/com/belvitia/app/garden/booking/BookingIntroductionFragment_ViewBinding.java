/*
 * Binds the image container of a BookingIntroductionFragment. The constructor looks up the
 * required LinearLayout and stores it in the fragment, and unbind clears it again, throwing if it
 * is called a second time.
 */
package com.belvitia.app.garden.booking;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;

public class BookingIntroductionFragment_ViewBinding implements Unbinder {
    private BookingIntroductionFragment target;

    @UiThread
    public BookingIntroductionFragment_ViewBinding(BookingIntroductionFragment target, View
            source) {
        this.target = target;

        target.mImagesLayout = Utils.findRequiredViewAsType(source, R.id.image_layout, "field 'mImagesLayout'",
                LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BookingIntroductionFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the field leaves addImages unusable until the view is bound again.
        target.mImagesLayout = null;
    }
}
