/*
 * Stand-in for PhotoView's OnPhotoTapListener (a library that no registry serves): told where on
 * the picture a tap fell, as fractions (0 to 1) of the picture's width and height.
 */
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
