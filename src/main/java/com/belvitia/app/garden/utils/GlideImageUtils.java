/*
 * Wraps Glide loads so that each kind of picture gets the same fit and fallback image wherever it
 * appears. Each method sends a URL into an ImageView with RequestOptions. The placeholder shows
 * while the image loads and the error drawable replaces a failed load. Each request follows the
 * lifecycle of the context, activity or fragment passed in. loadAvatar reuses loadLoginImage's
 * round style, and the three detail loaders share detailOptions.
 */
package com.belvitia.app.garden.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.belvitia.app.garden.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Image loading with the placeholder that fits each kind of picture: goods and booking pictures
 * fill their view, detail pictures keep their shape, avatars are round.
 */
public final class GlideImageUtils {

    private GlideImageUtils() {
    }

    public static void loadGoodsImage(Context context, ImageView imageView, String url) {
        // centerCrop fills the whole view and cuts off whatever overflows.
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder))
                .into(imageView);
    }

    /**
     * Differs from loadGoodsImage only in its placeholder and error drawable.
     */
    public static void loadBookingImage(Context context, ImageView imageView, String url) {
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.icon_placeholder)
                        .error(R.drawable.icon_placeholder))
                .into(imageView);
    }

    /**
     * No transform is set here, so the ImageView's own scale type decides how the image fits.
     */
    public static void loadImageWithContext(Context context, ImageView imageView, String url) {
        Glide.with(context)
                .load(url)
                .apply(detailOptions())
                .into(imageView);
    }

    /**
     * Passing the activity lets Glide pause and cancel this request along with that activity's
     * lifecycle.
     */
    public static void loadImageForActivity(Activity activity, ImageView imageView, String url) {
        Glide.with(activity)
                .load(url)
                .apply(detailOptions())
                .into(imageView);
    }

    /**
     * Bound to the fragment, so the request stops when the fragment's view goes away, even if its
     * activity stays.
     */
    public static void loadImageForFragment(Fragment fragment, ImageView imageView, String url) {
        Glide.with(fragment)
                .load(url)
                .apply(detailOptions())
                .into(imageView);
    }

    public static void loadLoginImage(Context context, ImageView imageView, String url) {
        // circleCrop crops the image to a circle; the same drawable serves as both placeholder and
        // error image.
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions()
                        .circleCrop()
                        .placeholder(R.drawable.image_login)
                        .error(R.drawable.image_login))
                .into(imageView);
    }

    public static void loadAvatar(Context context, ImageView imageView, String url) {
        loadLoginImage(context, imageView, url);
    }

    /**
     * Builds a new options object on each call, holding only the placeholder and error image.
     */
    private static RequestOptions detailOptions() {
        return new RequestOptions()
                .placeholder(R.drawable.ic_placeholder)
                .error(R.drawable.ic_placeholder);
    }
}
