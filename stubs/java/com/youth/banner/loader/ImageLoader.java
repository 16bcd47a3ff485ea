/*
 * Stand-in for the Banner library's ImageLoader (a library that no registry serves): loads one
 * image path into the ImageView of a banner page.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
