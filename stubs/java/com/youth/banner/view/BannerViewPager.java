/*
 * Stand-in for the Banner library's BannerViewPager (a library that no registry serves): the
 * ViewPager inside a Banner whose children are the page ImageViews.
 */
package com.youth.banner.view;

import android.content.Context;
import android.support.v4.view.ViewPager;

public class BannerViewPager extends ViewPager {

    public BannerViewPager(Context context) {
        super(context);
    }
}
