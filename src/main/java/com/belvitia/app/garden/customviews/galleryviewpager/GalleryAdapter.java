/*
 * Pager adapter and page-change listener over a list of prebuilt page views, which it also resizes
 * while the user swipes. It adds and removes the listed views directly as pages, and each view
 * serves as its own page key. As a page scrolls away, its padding grows from zero toward the full
 * horizontal and vertical padding, while the next page's padding shrinks toward zero. The settled
 * page is therefore shown unpadded and its neighbours inset. Page selections are forwarded to an
 * optional OnPageSelectListener.
 */
package com.belvitia.app.garden.customviews.galleryviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 画廊风格ViewPager的Adapter
 */

public class GalleryAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    /**
     * Static, so GalleryViewPager can read them when wrapping pages; each constructor call
     * overwrites them from the dp values for its context, e.g. 20 dp at density 2.0 becomes 40 px.
     */
    public static int horizontalPadding;
    public static int verticalPadding;

    private List<View> views;
    private Context context;
    private OnPageSelectListener pageSelectListener;

    public GalleryAdapter(List<View> views, Context context) {
        this.views = views;
        this.context = context;
        horizontalPadding = dpToPx(20);
        verticalPadding = dpToPx(22);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // A new view list replaces every page, so no old page keeps its place.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        if (views.size() > 0 && position < views.size()) {
            // The padding of the page being scrolled away scales with the offset. With 40 px
            // horizontal padding and offset 0.25, p = 10, while the next page gets k = (1 - 0.25)
            // * 40 = 30.
            int p = (int) (horizontalPadding * positionOffset);
            int q = (int) (verticalPadding * positionOffset);
            views.get(position).setPadding(p, q, p, q);

            // The last page has no following page to adjust.
            if (position < views.size() - 1) {
                int k = (int) ((1 - positionOffset) * horizontalPadding);
                int l = (int) ((1 - positionOffset) * verticalPadding);
                views.get(position + 1).setPadding(k, l, k, l);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (pageSelectListener != null) pageSelectListener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void setPageSelectListener(OnPageSelectListener pageSelectListener) {
        this.pageSelectListener = pageSelectListener;
    }

    /**
     * applyDimension returns a float; the cast truncates toward zero.
     */
    public int dpToPx(int dps) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, context.getResources().getDisplayMetrics());
    }
}
