/*
 * Shows a product's detail images in a scrolling column and turns a long downward pull at the top
 * into a request to go back. Image URLs come from the "extra_images" argument in onCreate and are
 * added as Glide-loaded ImageViews once the activity exists. A SmartRefreshLayout header callback
 * tracks the pull distance and updates a prompt and its spacing. When a pull past 250 is released,
 * the host activity gets onPullBack if it implements PullBackListener. Each time the fragment
 * becomes visible, the scroll view returns to the top.
 */
package com.belvitia.app.garden.mall;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.belvitia.app.garden.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;

import java.util.ArrayList;

public class DetailsFragment extends Fragment {

    private static final String TAG = "DetailsFragment";

    private Unbinder unbinder;

    @BindView(R.id.scrollView)
    ScrollView mScrollView;

    @BindView(R.id.image_layout)
    LinearLayout mImagesLayout;

    @BindView(R.id.smart_refresh)
    SmartRefreshLayout mSmartRefreshLayout;

    @BindView(R.id.tv_check_details)
    TextView mTvCheckDetails;

    @BindView(R.id.iv_arrow)
    ImageView mIvArrow;

    /**
     * Null when no arguments were supplied, in which case no images are added.
     */
    private ArrayList<String> imageUrls;

    /**
     * The last pull offset seen by onHeaderPulling. It is read when the header springs back, to
     * decide whether to call onPullBack.
     */
    private int scrollPosition;

    /**
     * Holds the host activity when it implements PullBackListener, otherwise null; onDetach clears
     * it.
     */
    private PullBackListener pullBackListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            imageUrls = getArguments().getStringArrayList("extra_images");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_details, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // This hint can arrive before onCreateView binds the views, hence the null check. Posting
        // queues the scroll on the view's message queue instead of running it inside this call.
        if (isVisibleToUser && mScrollView != null) {
            mScrollView.post(new Runnable() {
                @Override
                public void run() {
                    //将ScrollView滚动到顶部
                    mScrollView.fullScroll(ScrollView.FOCUS_UP);
                }
            });
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (imageUrls != null) {
            for (String url : imageUrls) {
                // Each URL gets a fresh ImageView with default layout params, added in list order.
                // DiskCacheStrategy.ALL keeps both the source and the decoded result on disk.
                ImageView imageView = new ImageView(getActivity());
                // 利用glide加载图片
                Glide.with(getActivity())
                        .load(url)
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                        .into(imageView);
                mImagesLayout.addView(imageView);
            }
        }

        mSmartRefreshLayout.setOnMultiPurposeListener(new OnMultiPurposeListener() {
            @Override
            public void onHeaderPulling(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
                // Recorded on every pull callback, even small ones, so onHeaderReleasing sees the
                // last offset reached.
                scrollPosition = offset;
                // At 100 or less nothing changes. Above 250 the label shows the release prompt;
                // between 101 and 250 it shows the pull prompt.
                if (offset > 100) {
                    if (offset > 250) {
                        mTvCheckDetails.setText("释放返回商品信息");
                    } else {
                        mTvCheckDetails.setText("下拉返回商品信息");
                    }
                    // Half the offset becomes top and bottom padding; for example, an offset of
                    // 300 gives 150 above and 150 below the label and the arrow.
                    final int padding = offset / 2;
                    // The padding changes are posted to each view's queue instead of being applied
                    // inside the callback.
                    mTvCheckDetails.post(new Runnable() {
                        @Override
                        public void run() {
                            mTvCheckDetails.setPadding(0, padding, 0, padding);
                            mTvCheckDetails.invalidate();
                        }
                    });
                    mIvArrow.post(new Runnable() {
                        @Override
                        public void run() {
                            mIvArrow.setPadding(0, padding, 0, padding);
                            mIvArrow.invalidate();
                        }
                    });
                }
            }

            @Override
            public void onHeaderReleasing(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
                // Fires when the header returns to offset 0 after a pull whose last offset was
                // above 250, for example a pull to 300 and then a release. Resetting
                // scrollPosition stops later release callbacks from firing it again.
                if (offset == 0 && pullBackListener != null && scrollPosition > 250) {
                    pullBackListener.onPullBack();
                    scrollPosition = 0;
                }
            }

            @Override
            public void onFooterPulling(RefreshFooter footer, float percent, int offset, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterReleased(RefreshFooter footer, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterFinish(RefreshFooter footer, boolean success) {

            }

            @Override
            public void onHeaderReleased(RefreshHeader header, int headerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderFinish(RefreshHeader header, boolean success) {

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }

            @Override
            public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

            }

            @Override
            public void onFooterReleasing(RefreshFooter footer, float percent, int offset, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int extendHeight) {

            }

            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {

            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The version check leaves API 23 and up to the Context overload below, which also calls
        // attachListener.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            attachListener(activity);
        }
    }

    @Override
    @TargetApi(23)
    public void onAttach(Context context) {
        super.onAttach(context);
        attachListener(context);
    }

    private void attachListener(Context context) {
        // A host that does not implement the interface leaves the listener null, and a pull-back
        // then does nothing.
        if (context instanceof PullBackListener) {
            pullBackListener = (PullBackListener) context;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        pullBackListener = null;
    }

    public interface PullBackListener {
        void onPullBack();
    }
}
