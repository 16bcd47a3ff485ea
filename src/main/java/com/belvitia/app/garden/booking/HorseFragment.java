/*
 * Shows six identical horse pages in a GalleryViewPager, with left and right arrow buttons that
 * step between them. onCreateView inflates the layout and binds views through ButterKnife.
 * onActivityCreated then builds the pages and hands them to the pager, and a page-select listener
 * hides whichever arrow points past an end. Arrow clicks reach onClick through the generated
 * binding, and onDestroyView unbinds so the fields and listeners are released.
 */
package com.belvitia.app.garden.booking;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.customviews.galleryviewpager.GalleryViewPager;
import com.belvitia.app.garden.customviews.galleryviewpager.OnPageSelectListener;
import com.belvitia.app.garden.customviews.RoundedCornersTransform;
import com.belvitia.app.garden.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class HorseFragment extends Fragment {
    private static final String TAG = "HorseFragment";
    @BindView(R.id.gallery)
    GalleryViewPager mViewPager;
    @BindView(R.id.action_left)
    View mViewActionLeft;
    @BindView(R.id.action_right)
    View mViewActionRight;

    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_horse, container, false);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Final so the page-select listener below can read its size; the loop fixes the count at
        // six pages.
        final List<View> views = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            // Inflated with no parent, so the item root's layout params are not applied here; the
            // pager receives the finished views through setViewList.
            View view = getLayoutInflater().inflate(R.layout.item_horse_layout, null);

            view.findViewById(R.id.action_details).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens HorseDetailsActivity with no extras, whichever of the six
                            // pages was clicked.
                            startActivity(new Intent(getActivity(), HorseDetailsActivity.class));

                        }
                    }
            );
            new RequestOptions().
                    transform(new MultiTransformation(new CenterCrop(), new RoundedCornersTransform(DensityUtils.dp2px(getActivity(), 20), RoundedCornersTransform.CornerType.TOP)));

            views.add(view);
        }

        mViewPager.setViewList(views);
        mViewPager.setOnPageSelectListener(new OnPageSelectListener() {
            @Override
            public void onPageSelected(int position) {
                // With six pages, position 0 hides the left arrow and position 5 hides the right;
                // any page in between shows both.
                mViewActionLeft.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                mViewActionRight.setVisibility(position == views.size() - 1 ? View.GONE : View.VISIBLE);
            }
        });
    }

    @OnClick({R.id.action_left, R.id.action_right})
    public void onClick(View view) {
        // Ids other than the two arrows fall through and are ignored.
        switch (view.getId()) {
            case R.id.action_left:
                mViewPager.previousPage();
                break;
            case R.id.action_right:
                mViewPager.nextPage();
                break;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears the bound fields and the arrow click listeners; unbind throws if it is called
        // twice.
        unbinder.unbind();
    }
}
