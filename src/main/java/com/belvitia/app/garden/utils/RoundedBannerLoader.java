/*
 * Shows each banner page cropped to fill its view and then rounded at all four corners, with the
 * placeholder drawable while loading or when loading fails.
 */
package com.belvitia.app.garden.utils;

import android.content.Context;
import android.widget.ImageView;

import com.belvitia.app.garden.R;
import com.belvitia.app.garden.customviews.RoundedCornersTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

import com.youth.banner.loader.ImageLoader;

/**
 * Banner pages with rounded corners (the coupons centre banner).
 */
public class RoundedBannerLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The order in MultiTransformation matters: CenterCrop runs first, so the corners are
        // rounded on the cropped image that matches the view, not on the original picture.
        Glide.with(context)
                .load(path)
                .apply(new RequestOptions()
                        .transform(new MultiTransformation<>(new CenterCrop(),
                                new RoundedCornersTransform(DensityUtils.dp2px(context, 8),
                                        RoundedCornersTransform.CornerType.ALL)))
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder))
                .into(imageView);
    }
}
