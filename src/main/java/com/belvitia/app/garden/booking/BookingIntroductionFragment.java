/*
 * Shows a list of image URLs as ImageViews added one after another to a LinearLayout, each loaded
 * through GlideImageUtils. The URLs come from the arguments set by newInstance and are drawn once
 * the activity is created. addImages can fill the layout later, but only while it is still empty.
 */
package com.belvitia.app.garden.booking;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belvitia.app.garden.R;
import com.belvitia.app.garden.utils.GlideImageUtils;

import java.util.ArrayList;
import java.util.List;

public class BookingIntroductionFragment extends Fragment {
    private static final String TAG = "BookingIntroductionFragment";

    private Unbinder unbinder;

    @BindView(R.id.image_layout)
    LinearLayout mImagesLayout;


    /**
     * Read from the arguments in onCreate; stays null when there are no arguments.
     */
    private ArrayList<String> images;

    public BookingIntroductionFragment() {
        // Required empty public constructor
    }


    /**
     * The list is cast to ArrayList so it fits in the Bundle, so callers must pass an ArrayList or
     * null; any other List type throws ClassCastException.
     */
    public static BookingIntroductionFragment newInstance(List<String> images) {

        Bundle args = new Bundle();
        args.putStringArrayList("extra_images", (ArrayList<String>) images);
        BookingIntroductionFragment fragment = new BookingIntroductionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            images = getArguments().getStringArrayList("extra_images");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_booking_introduction, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each URL gets a new ImageView, in list order, whose loading is tied to this fragment; a
        // null list adds nothing.
        if (images != null) {
            for (String u : images) {
                ImageView imageView = new ImageView(getContext());
                GlideImageUtils.loadImageForFragment(this, imageView, u);
                mImagesLayout.addView(imageView);
            }
        }
    }

    /**
     * Fills the layout only while it has no children, so images already shown from the arguments
     * are not added twice. The view must be bound, since mImagesLayout is null before onCreateView
     * and after onDestroyView.
     */
    public void addImages(List<String> images) {
        if (mImagesLayout.getChildCount() > 0) {
            return;
        }
        if (images != null) {
            for (String u : images) {
                ImageView imageView = new ImageView(getContext());
                GlideImageUtils.loadImageForFragment(this, imageView, u);
                mImagesLayout.addView(imageView);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


}
