/*
 * Shows a paged list of goods under a header with a sort title and a banner, with pull-to-refresh
 * and load-more. Each load goes through loadGoods to a HomePresenter, which answers through
 * showGoodsPage, showGoodsItem and showEvents. The goods list is shared with the adapter, so each
 * change is followed by a notify call. onResume reloads page 1 when the list is empty or the store
 * id has changed since the view was set up.
 */
package com.belvitia.app.garden.mall;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.internal.$Gson$Preconditions;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.customviews.BookingLoadMoreView;
import com.belvitia.app.garden.listener.OnAddCartListener;
import com.belvitia.app.garden.main.BookingContract;
import com.belvitia.app.garden.main.HomePresenter;
import com.belvitia.app.garden.model.Events;
import com.belvitia.app.garden.model.GoodsModel;
import com.belvitia.app.garden.utils.AppUtils;
import com.belvitia.app.garden.utils.ListMergeUtils;
import com.belvitia.app.garden.utils.NoOpUtils;
import com.belvitia.app.garden.utils.PlaceholderBannerLoader;
import com.belvitia.app.garden.utils.SnackbarUtils;
import com.belvitia.app.garden.utils.ToastUtils;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class GoodsListFragment extends Fragment
        implements BaseQuickAdapter.RequestLoadMoreListener,
        BookingContract.EventsCallback, BookingContract.GoodsDetailCallback,
        BookingContract.GoodsListCallback {

    private static final String TAG = GoodsListFragment.class.getSimpleName();
    /**
     * Set only through setListener by the owner; stays null until then, and item-child clicks skip
     * it.
     */
    private OnAddCartListener listener;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    /**
     * The same list instance is passed to MallAdapter, so clearing or merging here changes what
     * the adapter shows.
     */
    private List<GoodsModel> goods = new ArrayList<>();
    private List<Events> events = new ArrayList<>();

    /**
     * A value of -1 sends loads through presenter.loadHotGoods; any other value goes through loadCatalogGoodsList
     * with this type.
     */
    private int type;
    /**
     * Next page to request; it starts at 1 and rises by one with every page answer.
     */
    private int page = 1;
    private String title;

    private Unbinder unbinder;
    private BookingContract.BookingPresenter presenter;

    private MallAdapter adapter;
    /**
     * Store id taken when the view is set up; onResume compares it with the current one to spot a
     * store switch.
     */
    private int lastStoreId;
    private Banner banner;

    @Override
    public void setPresenter(Object presenter) {
        bindPresenter((BookingContract.BookingPresenter) presenter);
    }

    /**
     * Title and type go through the arguments Bundle, so they are restored in onCreate after the
     * system recreates the fragment.
     */
    public static GoodsListFragment newInstance(String title, int type) {
        Bundle args = new Bundle();
        args.putString("extra_title", title);
        args.putInt("extra_type", type);
        GoodsListFragment fragment = new GoodsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString("extra_title");
            type = getArguments().getInt("extra_type");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Creates its own presenter and registers all three callbacks, replacing any presenter
        // passed earlier through setPresenter.
        presenter = new HomePresenter(getActivity());
        presenter.setGoodsListCallback(this);
        presenter.setGoodsDetailCallback(this);
        presenter.setEventsCallback(this);

        lastStoreId = AppUtils.getStoreId();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The header holds the sort title and the banner; the banner starts with one local image
        // until showEvents supplies event images.
        @SuppressLint("InflateParams")
        View headView = View.inflate(getContext(), R.layout.view_mall_top, null);
        TextView tvSortTitle = headView.findViewById(R.id.tv_sort_title);
        tvSortTitle.setText(title);
        adapter = new MallAdapter(goods);
        adapter.addHeaderView(headView);
        adapter.bindToRecyclerView(mRecyclerView);
        mRecyclerView.setAdapter(adapter);
        adapter.setLoadMoreView(new BookingLoadMoreView());
        // The load-more view appears at the list end and calls onLoadMoreRequested as the user
        // scrolls to it.
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        banner = headView.findViewById(R.id.banner);
        banner.setImageLoader(new PlaceholderBannerLoader());
        List<Object> images = new ArrayList<>();
        images.add(R.drawable.mall_banner);
        banner.setImages(images);
        banner.start();
        bindListeners();
    }


    /**
     * Example: on the first resume goods is empty, so page 1 loads; later resumes reload only if
     * AppUtils.getStoreId() differs from lastStoreId, after clearing the list.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (goods.isEmpty()) {
            loadGoods(1);
        } else if (lastStoreId != AppUtils.getStoreId()) {
            lastStoreId = AppUtils.getStoreId();
            goods.clear();
            loadGoods(1);
        }
    }

    /**
     * Calls the lifecycle methods directly, so showing the fragment again runs the same reload
     * check as a real resume.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            onPause();
        } else {
            onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Empties the shared list first, so page 1 replaces the old rows instead of being merged into
     * them.
     */
    public void refresh() {
        goods.clear();
        loadGoods(1);
    }


    private void loadGoods(int page) {
        NoOpUtils.logMessage(TAG, "商城列表数据加载>>>>" + title);
        if (page == 1) {
            this.page = 1;
        }
        if (type == -1) {
            presenter.loadHotGoods(page);
        } else {
            presenter.loadCatalogGoodsList(type, page);
            Timber.d("this type is %s", type);
        }
    }

    private void bindListeners() {
        adapter.setOnItemClickListener(((adapter1, view, position) -> {
            Intent intent = new Intent(getActivity(), GoodsDetailsActivity.class);
            intent.putExtra("extra_goods", goods.get(position));
            startActivity(intent);
        }));
        adapter.setOnItemChildClickListener(((adapter1, view, position) -> {
            // the list has one header view, so item positions are shifted by one
            ImageView ivImage = (ImageView) adapter1.getViewByPosition(position + 1, R.id.iv_goods);
            GoodsModel model = goods.get(position);
            model.setGoodsNum(1);
            presenter.addToCart(1, model.getGoodsId(), true, false);
            if (listener != null) {
                listener.onGoodsImageClick(ivImage, model);
            }
        }));
        // Unlike refresh, pull-to-refresh keeps the current rows and lets
        // ListMergeUtils.mergeGoods combine them with page 1.
        mSwipeRefreshLayout.setOnRefreshListener(() -> loadGoods(1));
        banner.setOnBannerListener(position -> {
        });
    }


    public void setListener(OnAddCartListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    @Override
    public void onDetach() {
        super.onDetach();
        if (presenter != null) {
            presenter.unsubscribe();
            presenter = null;
        }
    }

    public void bindPresenter(BookingContract.BookingPresenter presenter) {
        this.presenter = $Gson$Preconditions.checkNotNull(presenter);
    }

    /**
     * Posted to the layout so it runs on the UI thread; the spinner is shown only while page is
     * still 1, that is before the first page has arrived.
     */
    @Override
    public void requestStart() {
        mSwipeRefreshLayout.post(() -> {
            if (page == 1) {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    @Override
    public void requestComplete() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showErrorMessage(String message) {
        SnackbarUtils.showSnackbar(getActivity(), message);
    }

    public int getPage() {
        return page;
    }

    /**
     * Example: page is 1, the first answer arrives, page becomes 2 and the rows are merged; a
     * later empty answer ends load-more and still raises page.
     */
    @Override
    public void showGoodsPage(List<GoodsModel> goodsModels, boolean hasMore) {
        if (goodsModels.isEmpty()) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
        page++;
        ListMergeUtils.mergeGoods(goods, goodsModels, hasMore);
        adapter.notifyDataSetChanged();
    }


    /**
     * Asks for the page stored in page, which showGoodsPage has already moved past the last page
     * received.
     */
    @Override
    public void onLoadMoreRequested() {
        loadGoods(getPage());
    }


    /**
     * Called after the add-to-cart request from the item-child click; it only shows a success
     * toast.
     */
    @Override
    public void showGoodsItem(GoodsModel model) {
        ToastUtils.showToast(getActivity(), R.string.add_to_cart_success);
    }


    /**
     * Only events that are goods or images give a banner image; restarting the banner makes it
     * show the new list in place of the placeholder.
     */
    @Override
    public void showEvents(List<Events> events) {
        this.events = events;
        List<Object> images = new ArrayList<>();
        for (Events event : events) {
            if (event.isGoods() || event.isImage()) {
                images.add(event.getActivityMainImg());
            }
        }
        banner.setImages(images);
        banner.start();
    }

}
