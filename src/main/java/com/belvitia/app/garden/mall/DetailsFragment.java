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

import com.bumptech.glide.c.b.i;
import com.bumptech.glide.c_2;
import com.bumptech.glide.f.g;
import com.belvitia.app.garden.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.d_2;
import com.scwang.smartrefresh.layout.a.e;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.d.b_2;

import java.util.ArrayList;

/**
 * Shows the detail images in a vertical list; pulling the header down far enough tells the host to
 * go back to the product info.
 */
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

    private ArrayList<String> imageUrls;

    /**
     * Latest header pull offset in pixels, checked when the header returns to 0.
     */
    private int scrollPosition;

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
        unbinder = ButterKnife.a(this, view);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Before onCreateView mScrollView is null; the post waits for layout so the scroll to the
        // top takes effect.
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

        // Missing "extra_images" arguments give an empty image list rather than an error.
        if (imageUrls != null) {
            for (String url : imageUrls) {
                ImageView imageView = new ImageView(getActivity());
                // 利用glide加载图片
                c_2.a(getActivity())
                        .a(url)
                        .a(g.a(i.a))
                        .a(imageView);
                mImagesLayout.addView(imageView);
            }
        }

        mSmartRefreshLayout.a(new b_2() {
            @Override
            public void a(e header, float percent, int offset, int headerHeight, int extendHeight) {
                scrollPosition = offset;
                // Offsets of 100 or less leave the hint unchanged; above 250 the text asks the
                // user to release. For example, an offset of 300 gives padding 150 on the top and
                // bottom.
                if (offset > 100) {
                    if (offset > 250) {
                        mTvCheckDetails.setText("释放返回商品信息");
                    } else {
                        mTvCheckDetails.setText("下拉返回商品信息");
                    }
                    final int padding = offset / 2;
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
            public void b(e header, float percent, int offset, int headerHeight, int extendHeight) {
                // Fires once when the header settles back to 0 after a pull past 250, then resets
                // so a smaller later pull won't trigger it.
                if (offset == 0 && pullBackListener != null && scrollPosition > 250) {
                    pullBackListener.onPullBack();
                    scrollPosition = 0;
                }
            }

            @Override
            public void a(d_2 footer, float percent, int offset, int footerHeight, int extendHeight) {

            }

            @Override
            public void a(d_2 footer, int footerHeight, int extendHeight) {

            }

            @Override
            public void a(d_2 footer, boolean success) {

            }

            @Override
            public void a(e header, int headerHeight, int extendHeight) {

            }

            @Override
            public void a(e header, boolean success) {

            }

            @Override
            public void a(h refreshLayout) {

            }

            @Override
            public void a(h refreshLayout, com.scwang.smartrefresh.layout.b.b_2 oldState, com.scwang.smartrefresh.layout.b.b_2 newState) {

            }

            @Override
            public void b(d_2 footer, float percent, int offset, int footerHeight, int extendHeight) {

            }

            @Override
            public void b(d_2 footer, int footerHeight, int extendHeight) {

            }

            @Override
            public void b(e header, int headerHeight, int extendHeight) {

            }

            @Override
            public void b(h refreshLayout) {

            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Below API 23 only the Activity overload is called; from 23 on both are called, so this
        // guard keeps the listener from attaching twice.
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
        // Dropped on detach so the fragment no longer holds the activity.
        pullBackListener = null;
    }

    public interface PullBackListener {
        void onPullBack();
    }
}
