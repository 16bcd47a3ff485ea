/*
 * Shows a list of picture paths in a swipeable pager, starting at a given index, with an
 * index/total counter that follows the current page. newInstance stores the list and the start
 * index in the arguments, onCreate reads them back, onCreateView binds the views, and
 * onActivityCreated builds the pager. Tapping a picture closes the dialog.
 */
package com.belvitia.app.garden.customviews;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.belvitia.app.garden.R;

import java.util.ArrayList;
import java.util.List;

public class BrowsePictureDialog extends DialogFragment {

    private ArrayList<String> picPaths;
    private int position;


    /**
     * The list is cast to ArrayList for the Bundle, so a caller must pass an ArrayList or null;
     * any other List type throws ClassCastException here.
     */
    public static BrowsePictureDialog newInstance(List<String> picPaths, int position) {

        Bundle bundle = new Bundle();
        bundle.putStringArrayList("pic_list", (ArrayList<String>) picPaths);
        bundle.putInt("position_list", position);
        BrowsePictureDialog dialog = new BrowsePictureDialog();
        dialog.setArguments(bundle);
        return dialog;
    }


    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.tv_pic_count)
    TextView mTvPicCount;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
        if (getArguments() != null) {
            // picPaths stays null when there are no arguments, and onActivityCreated calls size()
            // on it.
            picPaths = getArguments().getStringArrayList("pic_list");
            position = getArguments().getInt("position_list");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_browse_picture, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The counter is 1-based: a start index of 2 with 5 pictures reads 3/5.
        mTvPicCount.setText((position + 1) + "/" + picPaths.size());
        // Every page shares this one tap listener, so a tap on any picture closes the dialog.
        PicturePagerAdapter adapter = new PicturePagerAdapter(picPaths, new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                dismiss();
            }
        });
        mViewPager.setAdapter(adapter);
        // Set after setAdapter so that the pages exist when the pager moves to the start index.
        mViewPager.setCurrentItem(position);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the counter in step with swipes. The parameter shadows the position field,
                // which keeps the start index.
                mTvPicCount.setText((position + 1) + "/" + picPaths.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private Unbinder unbinder;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    /**
     * Inflates a new page for each position and removes it when ViewPager drops it.
     */
    private class PicturePagerAdapter extends PagerAdapter {
        /**
         * Read only by getCount. instantiateItem reads the dialog's own field, which holds the
         * same list passed in.
         */
        private ArrayList<String> picPaths;
        private OnPhotoTapListener tapListener;

        public PicturePagerAdapter(ArrayList<String> picPaths, OnPhotoTapListener tapListener) {
            this.picPaths = picPaths;
            this.tapListener = tapListener;
        }

        @Override
        public int getCount() {
            // A null list gives an empty pager.
            return picPaths != null ? picPaths.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = View.inflate(getActivity(), R.layout.view_browse_picture, null);
            PhotoView photoView = view.findViewById(R.id.photoview);
            // Glide is tied to the dialog's lifecycle and caches both source and decoded images on
            // disk. The placeholder shows while loading and when the path fails to load.
            Glide.with(BrowsePictureDialog.this)
                    .load(BrowsePictureDialog.this.picPaths.get(position))
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.ic_placeholder)
                            .error(R.drawable.ic_placeholder)
                    )
                    .into(photoView);

            photoView.setOnPhotoTapListener(tapListener);
            // The page is added to the container and returned as its own key, because
            // isViewFromObject matches pages by identity.
            container.addView(view);
            return view;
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
}
