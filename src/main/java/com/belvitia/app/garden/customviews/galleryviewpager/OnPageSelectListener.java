/*
 * Callback that receives the index of a newly selected gallery page.
 */
package com.belvitia.app.garden.customviews.galleryviewpager;

public interface OnPageSelectListener {
    void onPageSelected(int pageNumber);
}
