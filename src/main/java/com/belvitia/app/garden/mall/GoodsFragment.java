/*
 * Shows one product's detail page as a RecyclerView of three rows: the product with its banner, a
 * comment preview, and the detail images. Rows come from the GoodsModel passed in the arguments,
 * if there is one, or are built when the presenter calls showGoods. The presenter is set through
 * setPresenter or bindPresenter and answers through the CommentView and GoodsDetailView callbacks.
 * Clicks on rows and images open the picture browser or CommentActivity, or go to the host
 * activity through GoodsActionListener. The fragment listens on EventBus from onActivityCreated
 * until onDestroy, and onDetach releases the presenter, adapter and rows.
 */
package com.belvitia.app.garden.mall;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.internal.$Gson$Preconditions;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.customviews.BrowsePictureDialog;
import com.belvitia.app.garden.listener.ImageItemClickListener;
import com.belvitia.app.garden.model.GoodsItem;
import com.belvitia.app.garden.model.GoodsModel;
import com.belvitia.app.garden.model.MessageEvent;
import com.belvitia.app.garden.model.MyCommentModel;
import com.belvitia.app.garden.utils.NoOpUtils;
import com.belvitia.app.garden.utils.SnackbarUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.view.BannerViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own adapter click listener, comment-image listener, banner listener and presenter
 * view, so every callback works on the same goodsItems and goodsModel.
 */
public class GoodsFragment extends Fragment implements
        BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.OnItemClickListener,
        ImageItemClickListener, PayContract.CommentView,
        PayContract.GoodsDetailView,
        OnBannerListener {

    private static final String TAG = GoodsFragment.class.getSimpleName();

    /**
     * Callbacks to the host activity, which is picked up in attachListener only if the activity
     * implements this interface.
     */
    public interface GoodsActionListener {
        void onGoodsLoaded(GoodsModel goods);

        void onChooseNumberClicked();
    }

    /**
     * Stays null when the host does not implement GoodsActionListener, and is cleared in onDetach,
     * so every use checks it first.
     */
    private GoodsActionListener listener;

    @BindView(R.id.iv_arrow)
    ImageView mIvArrow;
    @BindView(R.id.tv_check_details)
    TextView mTvCheckDetails;

    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    /**
     * Row model: index 0 is a type 1 row holding the goods, index 1 a type 2 row that receives the
     * comment, index 2 a type 4 row holding the detail image URLs; showComments and showGoods
     * update by these fixed indices.
     */
    private GoodsDetailsAdapter adapter;
    private List<GoodsItem> goodsItems;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    /**
     * Null when the fragment was created without a model; showGoods uses that to decide between
     * building the rows and updating them.
     */
    private GoodsModel goodsModel;
    /**
     * Starts as the argument value (0 if missing) and is replaced by the model's own id whenever a
     * model was passed in.
     */
    private int goodsId;

    private Unbinder unbinder;

    private PayContract.Presenter presenter;

    /**
     * Casts without checking, so anything other than a PayContract.Presenter throws
     * ClassCastException here.
     */
    @Override
    public void setPresenter(Object presenter) {
        bindPresenter((PayContract.Presenter) presenter);
    }

    /**
     * Both values travel in the arguments Bundle, so they are restored by onCreate when the system
     * recreates the fragment; GoodsModel must therefore be Serializable.
     */
    public static GoodsFragment newInstance(GoodsModel goods,
                                            int goodsId) {
        GoodsFragment fragment = new GoodsFragment();
        Bundle args = new Bundle();
        args.putSerializable("extra_goods", goods);
        args.putInt("extra_goods_id", goodsId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            goodsModel = (GoodsModel) getArguments().getSerializable("extra_goods");
            goodsId = getArguments().getInt("extra_goods_id", 0);
        }
    }

    /**
     * Fires on page switches even before the view exists; the null check skips scrolling until
     * onCreateView has bound mRecyclerView.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (mRecyclerView != null && isVisibleToUser) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Paired with the unregister in onDestroy; onMessageEvent only receives events between the
        // two.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        goodsItems = new ArrayList<>();
        // With a model already at hand, the three rows are shown at once instead of waiting for
        // the presenter's showGoods.
        if (goodsModel != null) {
            GoodsItem item = new GoodsItem(GoodsItem.TYPE_HEAD);
            item.setGoodsModel(goodsModel);
            goodsItems.add(item);
            goodsItems.add(new GoodsItem(GoodsItem.TYPE_COMMENT));
            List<String> goodsDetailImg = goodsModel.getGoodsDetailImg();
            goodsItems.add(new GoodsItem(GoodsItem.TYPE_DETAILS_IMG, goodsDetailImg));
            goodsId = goodsModel.getGoodsId();
        }
        adapter = new GoodsDetailsAdapter(goodsItems, this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);
        // Links the adapter to this RecyclerView so getViewByPosition in getBannerImage can find
        // row views.
        adapter.bindToRecyclerView(mRecyclerView);
        bindListeners();

        // Runs after the adapter exists, because the presenter's answers write into goodsItems and
        // notify the adapter.
        loadGoodsDetail(goodsId);

    }

    /**
     * loadComments is called here only when a model came with the arguments; otherwise showGoods
     * calls it once the model arrives. loadGoodsInfo(goodsId) is sent whenever a presenter is bound.
     */
    public void loadGoodsDetail(int goodsId) {
        if (goodsModel != null && presenter != null) {
            presenter.loadComments(goodsId, 1, 0);
        }
        if (presenter != null) {
            presenter.loadGoodsInfo(goodsId);
        }
    }


    private void bindListeners() {
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemClickListener(this);
        adapter.setCommentImageListener(this);
    }


    /**
     * Walks banner, then its first child, then the BannerViewPager, then that pager's first child;
     * returns null if row 0 is not laid out or any step does not match the expected type.
     */
    public ImageView getBannerImage() {
        Banner banner = (Banner) adapter.getViewByPosition(0, R.id.banner);
        ImageView iv = null;
        if (banner != null) {
            ViewGroup layout = (ViewGroup) banner.getChildAt(0);
            View pager = layout.getChildAt(0);
            if (pager instanceof BannerViewPager) {
                View v = ((BannerViewPager) pager).getChildAt(0);
                if (v instanceof ImageView) {
                    iv = (ImageView) v;
                }
            }
        }
        return iv;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Delivered on the main thread; only events with tag 5 lead to a new loadGoodsInfo request for the
     * current goodsId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.tag == 5) {
            if (presenter != null) {
                presenter.loadGoodsInfo(goodsId);
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Only below API 23 does this overload attach the listener; from API 23 the Context overload
     * calls attachListener.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT < 23) {
            attachListener(activity);
        }
    }

    @TargetApi(23)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachListener(context);
    }

    /**
     * A host that does not implement GoodsActionListener leaves listener untouched and is never
     * told about loads or clicks.
     */
    private void attachListener(Context context) {
        if (context instanceof GoodsActionListener) {
            listener = (GoodsActionListener) context;
        }
    }

    /**
     * Releases everything the presenter callbacks touch, so a late callback after this point finds
     * null fields.
     */
    @Override
    public void onDetach() {
        listener = null;
        if (presenter != null) {
            presenter.unsubscribe();
            presenter = null;
        }
        goodsModel = null;
        adapter = null;
        if (goodsItems != null) {
            goodsItems.clear();
        }
        NoOpUtils.logMessage(TAG, "GoodsFragment onDetach...........");
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Throws NullPointerException for a null presenter, so the field is never set to null this
     * way.
     */
    public void bindPresenter(PayContract.Presenter presenter) {
        this.presenter = $Gson$Preconditions.checkNotNull(presenter);
    }


    @Override
    public void requestStart() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * The view may already be unbound when a request finishes, which is why mProgressBar is
     * checked here.
     */
    @Override
    public void requestComplete() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showErrorMessage(String message) {
        SnackbarUtils.showSnackbar(getActivity(), message);
    }

    /**
     * Only the first comment in the list is copied into row 1, the comment row.
     */
    @Override
    public void showComments(List<MyCommentModel> commentModels, boolean hasMore) {
        goodsItems.get(1).setCommentModel(commentModels.get(0));
        adapter.notifyDataSetChanged();
    }

    /**
     * Without an earlier model, for example when the fragment was created with a null goods, the
     * rows are rebuilt as [type 1 with model, type 2, type 4 with its detail images]. With one,
     * rows 0 and 2 are updated in place, so the comment already in row 1 survives.
     */
    @Override
    public void showGoods(GoodsModel model) {
        if (listener != null) {
            listener.onGoodsLoaded(model);
        }
        if (goodsModel == null) {
            goodsItems.clear();
            GoodsItem item = new GoodsItem(GoodsItem.TYPE_HEAD);
            item.setGoodsModel(model);
            goodsItems.add(item);
            goodsItems.add(new GoodsItem(GoodsItem.TYPE_COMMENT));

            List<String> goodsDetailImg = model.getGoodsDetailImg();
            goodsItems.add(new GoodsItem(GoodsItem.TYPE_DETAILS_IMG, goodsDetailImg));
        } else {
            goodsItems.get(0).setGoodsModel(model);
            List<String> goodsDetailImg = model.getGoodsDetailImg();
            goodsItems.get(2).setImgUrls(goodsDetailImg);
        }
        goodsModel = model;
        adapter.notifyDataSetChanged();
        // Sent after the model is stored, so it also covers the case where loadGoodsDetail skipped
        // it for lack of a model.
        presenter.loadComments(goodsId, 1, 0);
    }

    /**
     * Opens the full-screen browser over all of the goods' images, starting at the tapped banner
     * page.
     */
    @Override
    public void OnBannerClick(int position) {
        BrowsePictureDialog.newInstance((ArrayList<String>) goodsModel.getGoodsImgurl(), position)
                .show(getChildFragmentManager(), "BrowsePic");
    }

    /**
     * Both the check-all-comments and look-over views open CommentActivity with the goods'
     * evaluation count and id.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        if (id == R.id.action_check_all_comment || id == R.id.action_look_over) {
            Intent intent = new Intent(getActivity(), CommentActivity.class);
            intent.putExtra("extra_count", goodsModel.getEvaluateNum());
            intent.putExtra("extra_goodsid", goodsModel.getGoodsId());
            startActivity(intent);
        }
    }

    /**
     * Only rows of view type 3 react to a plain click, by asking the host to show the quantity
     * chooser.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (adapter.getItemViewType(position) == 3) {
            if (listener != null) {
                listener.onChooseNumberClicked();
            }
        }
    }

    /**
     * itemPosition picks the row whose comment owns the images, and imagePosition picks the image
     * to open first.
     */
    @Override
    public void onImageClick(int itemPosition, int imagePosition) {
        BrowsePictureDialog.newInstance(goodsItems.get(itemPosition).getCommentModel().getEvaluate_img(), imagePosition)
                .show(getChildFragmentManager(), "BrowsePic");
    }
}
