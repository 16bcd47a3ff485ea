/*
 * Two-column paged goods list with a header, pull-to-refresh, an add-to-cart shortcut on each item
 * and a cart badge. onCreate registers with EventBus, binds views, builds a HomePresenter that
 * reports through GoodsListCallback and GoodsDetailCallback, and sets up the grid adapter with its
 * header and load-more view; the first page is requested from onResume while the list is empty.
 * loadPage asks the presenter for a page with the fixed first argument 14, and showGoodsPage
 * advances pageNum and merges the result into the list the adapter reads. The cart badge is
 * refreshed on every onResume and on each MessageEvent with tag 1.
 */
package com.belvitia.app.garden.main;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.internal.$Gson$Preconditions;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.cart.CartActivity;
import com.belvitia.app.garden.customviews.BookingLoadMoreView;
import com.belvitia.app.garden.listener.OnAddCartListener;
import com.belvitia.app.garden.mall.GoodsDetailsActivity;
import com.belvitia.app.garden.model.GoodsModel;
import com.belvitia.app.garden.model.MessageEvent;
import com.belvitia.app.garden.utils.AnimUtils;
import com.belvitia.app.garden.utils.BasketUtils;
import com.belvitia.app.garden.utils.ListMergeUtils;
import com.belvitia.app.garden.utils.SnackbarUtils;
import com.belvitia.app.garden.utils.StatusBarUtils;
import com.belvitia.app.garden.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FreshFruitListActivity extends AppCompatActivity implements BaseQuickAdapter.RequestLoadMoreListener, BookingContract.GoodsDetailCallback, BookingContract.GoodsListCallback {

    private Unbinder unbinder;

    @BindView(R.id.iv_back)
    ImageView mIvBack;

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R.id.layout_root)
    ConstraintLayout mConstraintLayout;

    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    @BindView(R.id.iv_shopping_cart)
    ImageView mIvShoppingCart;

    @BindView(R.id.tv_shopping_cart_num)
    TextView mTvShoppingCartNum;

    private BookingContract.BookingPresenter presenter;

    /**
     * Shared with the adapter, so it is only changed in place; data positions index it directly.
     */
    private List<GoodsModel> goods = new ArrayList<>();

    /**
     * Next page to request: starts at 1, is reset to 1 by pull-to-refresh and rises by one after
     * every delivered page, empty or not.
     */
    private int pageNum = 1;

    private FreshFruitListAdapter adapter;

    /**
     * Optional; notified after an add-to-cart tap only when it is non-null.
     */
    private OnAddCartListener imageListener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fresh_fruit_list);
        // Registered here and unregistered in onDestroy, so cart events reach this screen for its
        // whole lifetime.
        EventBus.getDefault().register(this);
        unbinder = ButterKnife.bind(this);
        setupStatusBar();

        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorPrimary));
        mIvBack.setOnClickListener((v) -> onBackPressed());

        initPresenter();

        mIvShoppingCart.setOnClickListener(v -> startActivity(new Intent(this, CartActivity.class)));

        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        View topLayout = View.inflate(this, R.layout.fresh_fruit_list_top_layout, null);
        adapter = new FreshFruitListAdapter(goods);
        adapter.addHeaderView(topLayout);
        // Gives the adapter a reference to this RecyclerView, which getViewByPosition in the
        // child-click handler depends on.
        adapter.bindToRecyclerView(mRecyclerView);
        mRecyclerView.setAdapter(adapter);

        adapter.setLoadMoreView(new BookingLoadMoreView());
        // Passing the RecyclerView lets the adapter watch its scrolling and call
        // onLoadMoreRequested near the end.
        adapter.setOnLoadMoreListener(this, mRecyclerView);

        bindListeners();
    }

    private void bindListeners() {
        // The adapter reports data positions with the header left out, so they index goods
        // directly.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(this, GoodsDetailsActivity.class);
            // The extra is typed as Parcelable or Serializable, so GoodsModel must be one of these
            // for this call to compile.
            intent.putExtra("extra_goods", goods.get(position));
            startActivity(intent);
        });
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            // adapter positions are shifted by one because of the header view
            ImageView startView = (ImageView) adapter.getViewByPosition(position + 1, R.id.iv_img);
            // Example: tapping the third product gives position 2; goods.get(2) supplies the model
            // while its image is found at layout position 3.
            GoodsModel goodsModel = goods.get(position);
            // Quantity is set to 1, the same value passed as addToCart's first argument.
            goodsModel.setGoodsNum(1);
            presenter.addToCart(1, goodsModel.getGoodsId(), true, false);
            AnimUtils.startFlyAnimation(this, startView, mIvShoppingCart, mConstraintLayout, null);
            if (imageListener != null) {
                imageListener.onGoodsImageClick(startView, goodsModel);
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            // Paging restarts: pageNum returns to 1 before page 1 is loaded, and once
            // showGoodsPage increments it the next load-more asks for page 2.
            int page = 1;
            pageNum = 1;
            loadPage(page);
        });
    }

    private void loadPage(int page) {
        presenter.loadCatalogGoodsList(14, page);
        // The toast appears only while a pull-to-refresh is in progress; load-more and onResume
        // calls normally skip it.
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
            ToastUtils.showToast(this, "");
        }
    }

    private void initPresenter() {
        presenter = new HomePresenter(this);
        presenter.setGoodsListCallback(this);
        presenter.setGoodsDetailCallback(this);
    }

    private void setupStatusBar() {
        // A light status bar with dark icons needs API 23; on older versions the status bar is
        // left as it is.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            StatusBarUtils.setStatusBarColor(this, R.color.colorWhite);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Only tag 1 updates the badge; other tags are ignored here.
        if (messageEvent.tag == 1) {
            refreshCartBadge();
        }
    }

    private void refreshCartBadge() {
        // Example: a count of 3 shows '3'; a count of 0 hides the badge, though its text is still
        // set to '0'.
        int itemCount = BasketUtils.getBasketCount();
        mTvShoppingCartNum.setVisibility(itemCount == 0 ? View.GONE : View.VISIBLE);
        mTvShoppingCartNum.setText(String.valueOf(itemCount));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page 1 is requested only while nothing has loaded, so returning from another screen
        // keeps the pages already shown.
        if (goods.isEmpty()) {
            loadPage(1);
        }
        refreshCartBadge();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        if (presenter != null) {
            presenter.unsubscribe();
            presenter = null;
        }
        // Matches the register in onCreate; without it EventBus would keep a reference to the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadMoreRequested() {
        // pageNum already points one past the last delivered page.
        loadPage(getPageNum());
    }

    public int getPageNum() {
        return pageNum;
    }

    @Override
    public void setPresenter(Object presenter) {
        // Goes through attachPresenter, so a null argument throws, and a non-BookingPresenter
        // throws ClassCastException.
        attachPresenter((BookingContract.BookingPresenter) presenter);
    }

    @Override
    public void showGoodsPage(List<GoodsModel> goods, boolean hasMore) {
        // An empty page tells the adapter there is no more data, so it stops requesting; otherwise
        // it marks the current load done so the next one can fire.
        if (goods.isEmpty()) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
        // Increments even on an empty page; if page 3 comes back empty, pageNum becomes 4.
        pageNum++;
        // ListMergeUtils combines the new page with the existing list, taking hasMore into
        // account.
        ListMergeUtils.mergeGoods(this.goods, goods, hasMore);
        adapter.notifyDataSetChanged();
    }

    public void attachPresenter(BookingContract.BookingPresenter presenter) {
        // Gson's internal checkNotNull throws NullPointerException on null, so a presenter can
        // never be cleared through here.
        this.presenter = $Gson$Preconditions.checkNotNull(presenter);
    }

    @Override
    public void requestStart() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
        // Only the first page shows the pull-to-refresh spinner; later pages rely on the load-more
        // footer.
        mSwipeRefreshLayout.post(() -> {
            if (pageNum == 1) {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    @Override
    public void requestComplete() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
        // The null checks let this run safely after unbind has cleared the views.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showErrorMessage(String message) {
        SnackbarUtils.showSnackbar(this, message);
    }

    @Override
    public void showGoodsItem(GoodsModel goods) {
        // Ignores the goods argument and only confirms with a toast; the badge changes only
        // through refreshCartBadge.
        ToastUtils.showToast(this, R.string.add_to_cart_success);
    }
}
