/*
 * Builds the home list header from view_home_top: a store name row, an image banner, a paged grid
 * of catalogs and a headline marquee, each filled through its own setter. Taps on the store name
 * and on a catalog cell go to one OnSelectListener, which is read at tap time, so it may be set
 * before or after the data. Banner taps and headline-row taps use their own listeners. Catalogs
 * come as a list of pages, and each page is shown as a four-column grid in its own ViewPager page.
 */
package com.belvitia.app.garden.customviews;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.main.headline.Article;
import com.belvitia.app.garden.main.headline.UPMarqueeView;
import com.belvitia.app.garden.model.HomeCatalog;
import com.belvitia.app.garden.utils.PlaceholderBannerLoader;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc : 首页列表头部：门店名、轮播图、分类宫格（每页 4 列）、头条走马灯
 */
public class HomeTopLayout extends LinearLayout {

    /**
     * Grid span of each catalog page; a page of 8 catalogs lays out as two rows of 4.
     */
    private static final int CATALOG_COLUMNS = 4;

    private TextView storeNameView;
    private Banner banner;
    private ViewPager catalogPager;
    private View headlineLayout;
    private UPMarqueeView marqueeView;

    private OnSelectListener listener;

    public HomeTopLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_home_top, this);

        storeNameView = findViewById(R.id.tv_home_store_name);
        banner = findViewById(R.id.home_top_banner);
        catalogPager = findViewById(R.id.home_top_catalog_pager);
        headlineLayout = findViewById(R.id.home_top_headline);
        marqueeView = findViewById(R.id.home_top_marquee);

        banner.setImageLoader(new PlaceholderBannerLoader());
        // listener is read when the tap happens, so taps before setOnSelectListener do nothing and
        // a later call takes effect without rebinding.
        storeNameView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onStoreClick();
            }
        });
    }

    public void setStoreName(String storeName) {
        storeNameView.setText(storeName);
    }

    public void setBannerImages(List<String> urls) {
        banner.setImages(urls);
    }

    public void startBanner() {
        // The banner builds its pages from the images set before this call, so it should follow
        // setBannerImages; images set afterwards show only once start runs again.
        banner.start();
    }

    public void setBannerOnClickListener(OnBannerListener listener) {
        banner.setOnBannerListener(listener);
    }

    /**
     * One pager page per list; the activity is used to load the catalog images.
     */
    public void setCatalogs(FragmentActivity activity, List<List<HomeCatalog>> catalogs) {
        // Each call installs a new adapter, so the pager is rebuilt from the given pages; a null
        // list gives an empty pager.
        catalogPager.setAdapter(new CatalogPagerAdapter(activity, catalogs));
    }

    /**
     * Each article title becomes one line of the marquee.
     */
    public void setHeadlines(List<Article> articles) {
        // A null list leaves whatever the marquee showed before; an empty list passes an empty set
        // of views.
        if (articles == null) return;
        List<View> views = new ArrayList<>();
        for (Article article : articles) {
            // Each line is a plain TextView styled in code: 13sp, a single line, cut with an
            // ellipsis at the end.
            TextView textView = new TextView(getContext());
            textView.setText(article.getTitle());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorNormalText));
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            views.add(textView);
        }
        marqueeView.setViews(views);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Taps anywhere on the headline row.
     */
    public void setOnTopTopicClickListener(OnClickListener listener) {
        // Unlike the store and catalog taps, this listener goes straight onto the row view and
        // replaces any earlier one.
        headlineLayout.setOnClickListener(listener);
    }

    /**
     * Pages are plain views. instantiateItem returns the RecyclerView it adds, that same object is
     * the page key that isViewFromObject matches by identity, and destroyItem removes it again.
     */
    private class CatalogPagerAdapter extends PagerAdapter {
        private FragmentActivity activity;
        private List<List<HomeCatalog>> pages;

        CatalogPagerAdapter(FragmentActivity activity, List<List<HomeCatalog>> pages) {
            this.activity = activity;
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages != null ? pages.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A fresh RecyclerView and adapter are built each time the pager asks for this page,
            // so no page view is reused.
            RecyclerView recyclerView = new RecyclerView(activity);
            recyclerView.setLayoutManager(new GridLayoutManager(activity, CATALOG_COLUMNS));
            CatalogAdapter adapter = new CatalogAdapter(activity, pages.get(position));
            adapter.setOnItemClickListener((adapter1, view, index) -> {
                if (listener != null) {
                    // index is the position within this page's own list, so getItem returns the
                    // tapped cell's catalog rather than a position across all pages.
                    listener.onCatalogSelected(adapter.getItem(index));
                }
            });
            recyclerView.setAdapter(adapter);
            container.addView(recyclerView);
            return recyclerView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Binds one catalog cell with its name and image; Glide.with(activity) ties the image loads to
     * that activity's lifecycle.
     */
    private static class CatalogAdapter extends BaseQuickAdapter<HomeCatalog, BaseViewHolder> {
        private FragmentActivity activity;

        CatalogAdapter(FragmentActivity activity, @Nullable List<HomeCatalog> data) {
            super(R.layout.item_home_top_catalog, data);
            this.activity = activity;
        }

        @Override
        protected void convert(BaseViewHolder helper, HomeCatalog item) {
            helper.setText(R.id.tv_home_catalog, item.getCatalogName());
            // The same placeholder shows while the image loads and when the load fails.
            Glide.with(activity)
                    .load(item.getCatalogImgurl())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.icon_placeholder)
                            .error(R.drawable.icon_placeholder))
                    .into((ImageView) helper.getView(R.id.iv_home_catalog));
        }
    }

    public interface OnSelectListener {
        void onCatalogSelected(HomeCatalog catalog);

        void onStoreClick();
    }
}
