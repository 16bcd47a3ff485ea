package com.belvitia.app.garden.utils;

import android.content.Context;
import android.widget.ImageView;

import com.belvitia.app.garden.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.youth.banner.loader.ImageLoader;

/**
 * Banner pages that fill the banner, with the placeholder while loading or when loading fails.
 * The path may be an address or a drawable id.
 */
public class PlaceholderBannerLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context)
                .load(path)
                .apply(new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder))
                .into(imageView);
    }
}
