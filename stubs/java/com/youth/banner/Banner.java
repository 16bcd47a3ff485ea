/*
 * Stand-in for the Banner library's Banner view (a library that no registry serves): pages images
 * through an ImageLoader, with a dot or "n/total" indicator, automatic paging and page clicks.
 * Child 0 is a layout whose child 0 is the BannerViewPager holding the page ImageViews.
 */
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.youth.banner.view.BannerViewPager;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

    /** Banner styles: 1 shows dots, 2 shows "n/total". */
    private static final int NUM_INDICATOR = 2;
    /** Indicator gravity: 7 right, otherwise centre. */
    private static final int RIGHT = 7;

    private final BannerViewPager viewPager;
    private final LinearLayout dotLayout;
    private final TextView numIndicator;
    private final List<Object> imageUrls = new ArrayList<>();
    private final List<ImageView> imageViews = new ArrayList<>();
    private final float density;

    private ImageLoader imageLoader;
    private OnBannerListener listener;
    private int bannerStyle = 1;
    private int indicatorGravity = Gravity.CENTER_HORIZONTAL;
    private boolean autoPlay = true;
    private int delayTime = 2000;
    private boolean started;

    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            int count = imageViews.size();
            if (count > 1 && autoPlay) {
                // From the last image this goes back to index 0 with an animated scroll across
                // every page, unlike Banner, which loops through extra pages and so moves forward
                // onto the first image.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
                postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        FrameLayout layout = new FrameLayout(context);
        viewPager = new BannerViewPager(context);
        layout.addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dotLayout = new LinearLayout(context);
        dotLayout.setOrientation(LinearLayout.HORIZONTAL);
        numIndicator = new TextView(context);
        numIndicator.setTextColor(Color.WHITE);
        numIndicator.setTextSize(12);
        numIndicator.setPadding(dp(8), dp(2), dp(8), dp(2));
        GradientDrawable numBackground = new GradientDrawable();
        numBackground.setColor(0x66000000);
        numBackground.setCornerRadius(dp(10));
        numIndicator.setBackground(numBackground);
        layout.addView(dotLayout, indicatorParams());
        layout.addView(numIndicator, indicatorParams());
        addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
    }

    private int dp(float value) {
        return (int) (value * density + 0.5f);
    }

    private LayoutParams indicatorParams() {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | indicatorGravity;
        params.setMargins(dp(10), dp(8), dp(10), dp(8));
        return params;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> imageUrls) {
        this.imageUrls.clear();
        if (imageUrls != null) {
            this.imageUrls.addAll(imageUrls);
        }
        return this;
    }

    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    public Banner setIndicatorGravity(int type) {
        // Any value but 7 centres the indicator, including the library's left gravity (5), which
        // Banner places at the left.
        indicatorGravity = type == RIGHT ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
        dotLayout.setLayoutParams(indicatorParams());
        numIndicator.setLayoutParams(indicatorParams());
        return this;
    }

    public Banner isAutoPlay(boolean isAutoPlay) {
        this.autoPlay = isAutoPlay;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /** Builds the pages from the images given so far and starts paging. */
    public Banner start() {
        removeCallbacks(autoPlayTask);
        imageViews.clear();
        dotLayout.removeAllViews();
        for (int i = 0; i < imageUrls.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final int position = i;
            imageView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.OnBannerClick(position);
                }
            });
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), imageUrls.get(i), imageView);
            }
            imageViews.add(imageView);
            View dot = new View(getContext());
            LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(dp(6), dp(6));
            dotParams.setMargins(dp(3), 0, dp(3), 0);
            dotLayout.addView(dot, dotParams);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = imageViews.get(position);
                container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        showIndicator(0);
        started = true;
        if (getWindowToken() != null) {
            startAutoPlay();
        }
        return this;
    }

    private void showIndicator(int position) {
        int count = imageViews.size();
        // Only style 2 shows numbers and every other style shows dots, so Banner's title styles (3
        // to 5) show no title here.
        boolean numbers = bannerStyle == NUM_INDICATOR;
        numIndicator.setVisibility(numbers && count > 0 ? VISIBLE : GONE);
        numIndicator.setText((position + 1) + "/" + count);
        dotLayout.setVisibility(!numbers && count > 1 ? VISIBLE : GONE);
        for (int i = 0; i < dotLayout.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? Color.WHITE : 0x88FFFFFF);
            dotLayout.getChildAt(i).setBackground(dot);
        }
    }

    private void startAutoPlay() {
        removeCallbacks(autoPlayTask);
        if (started && autoPlay && imageViews.size() > 1) {
            postDelayed(autoPlayTask, delayTime);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(autoPlayTask);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoPlayTask);
        super.onDetachedFromWindow();
    }
}
