/*
 * Container that inflates a layout holding a ViewPager and runs it as a gallery through a
 * GalleryAdapter. The adapter is built in the constructor over this class's own views list.
 * setViewList fills that same list with padded wrappers and then notifies the adapter. Page
 * selections flow from the ViewPager to the adapter, then to this class, then to any listener set
 * with setOnPageSelectListener. previousPage and nextPage step the current item by one.
 */
package com.belvitia.app.garden.customviews.galleryviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.belvitia.app.garden.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 画廊风格的ViewPager
 */

public class GalleryViewPager extends RelativeLayout implements OnPageSelectListener {

    private ViewPager viewPager;
    private GalleryAdapter adapter;
    /**
     * The same list object the adapter reads: replace its contents, not the reference, or the
     * adapter keeps reading the old list.
     */
    private List<View> views = new ArrayList<>();
    private OnPageSelectListener pageSelectListener;

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.widget_gallery_viewpager, this);
        viewPager = findViewById(R.id.viewpager);
        setupPager();
    }

    private void setupPager() {
        adapter = new GalleryAdapter(views, getContext());
        adapter.setPageSelectListener(this);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(adapter);
        // Touches that reach this container are passed to the ViewPager, so swipes on it also move
        // pages.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return  viewPager.dispatchTouchEvent(event);
            }
        });
    }

    public void previousPage() {
        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
    }

    public void nextPage() {
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
    }

    public void setViewList(List<View> viewList) {
        if (viewList == null) return;
        views.clear();
        // Keeps every page attached instead of letting the pager destroy distant ones.
        viewPager.setOffscreenPageLimit(viewList.size());
        for (View view : viewList) {
            FrameLayout frameLayout = new FrameLayout(getContext());
            // Each page starts with the full padding, and GalleryAdapter reduces it toward zero
            // for the page being scrolled in. The static values are already set here because the
            // adapter was created in the constructor.
            frameLayout.setPadding(GalleryAdapter.horizontalPadding,GalleryAdapter.verticalPadding,GalleryAdapter.horizontalPadding,GalleryAdapter.verticalPadding);
            frameLayout.addView(view);
            views.add(frameLayout);
        }
        adapter.notifyDataSetChanged();
    }

    public void setOnPageSelectListener(OnPageSelectListener pageSelectListener) {
        this.pageSelectListener = pageSelectListener;
    }

    @Override
    public void onPageSelected(int position) {
        if (pageSelectListener != null) pageSelectListener.onPageSelected(position);
    }
}
