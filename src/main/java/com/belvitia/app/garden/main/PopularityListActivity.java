/*
 * Shows a two-column, paged grid of popular goods under a header view, loading pages through the
 * presenter and merging each result into the list the adapter displays. onResume loads page 1 only
 * when the list is empty, and the load-more listener and pull-to-refresh request further pages.
 * The presenter answers through the callback methods: requestStart and requestComplete toggle the
 * spinners, and showGoodsPage merges the page and advances currentPage. Tapping an item's add
 * button adds one unit to the cart and plays a fly animation. The cart badge refreshes on resume
 * and on EventBus events with tag 1.
 */
package com.belvitia.app.garden.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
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

public class PopularityListActivity extends AppCompatActivity implements BaseQuickAdapter.RequestLoadMoreListener,
    BookingContract.GoodsDetailCallback, BookingContract.GoodsListCallback {

  /**
   * Built in onCreate with goodsList as its data, so later merges into goodsList followed by
   * notifyDataSetChanged show up in the grid.
   */
  private PopularityListAdapter adapter;
  private List<GoodsModel> goodsList = new ArrayList<>();
  private BookingContract.BookingPresenter presenter;
  /**
   * Next page to request. It starts at 1, goes up by one after each delivered page, and goes back
   * to 1 on pull-to-refresh.
   */
  private int currentPage = 1;
  /**
   * It is never assigned here, so the null check below skips the call unless something else sets
   * it.
   */
  private OnAddCartListener cartAnimationListener;
  private Unbinder unbinder;
  @BindView(R.id.progressBar)
  ProgressBar mProgressBar;
  @BindView(R.id.swiperefresh)
  SwipeRefreshLayout mSwipeRefreshLayout;
  @BindView(R.id.recyclerview)
  RecyclerView mRecyclerView;
  @BindView(R.id.iv_back)
  ImageView mIvBack;
  @BindView(R.id.iv_shopping_cart)
  ImageView mIvShoppingCart;
  @BindView(R.id.tv_shaopping_cart_number)
  TextView mTvShoppingCartNum;
  @BindView(R.id.container)
  ConstraintLayout mConstraintLayout;

  @Override
  public void setPresenter(Object presenter) {
    // The cast assumes the caller passes a BookingPresenter; any other type throws
    // ClassCastException.
    attachPresenter((BookingContract.BookingPresenter) presenter);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_popularity_list);
    // Registration here is matched by unregister in onDestroy, so events only reach a live
    // activity.
    EventBus.getDefault().register(this);
    unbinder = ButterKnife.bind(this);

    setStatusBarColor();
    mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorPrimary));

    // The presenter is created before the adapter and the listeners, because requestData and the
    // add-to-cart click both use it.
    presenter = new HomePresenter(this);
    presenter.setGoodsListCallback(this);
    presenter.setGoodsDetailCallback(this);

    mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));

    View topView = View.inflate(this, R.layout.popularity_top_layout, null);
    mIvBack.setOnClickListener(v -> onBackPressed());
    mIvShoppingCart.setOnClickListener(v -> {
      startActivity(new Intent(PopularityListActivity.this, CartActivity.class));
    });

    adapter = new PopularityListAdapter(goodsList);
    // The header takes adapter position 0, so every data item sits one position later in the
    // RecyclerView than in goodsList.
    adapter.addHeaderView(topView);
    adapter.bindToRecyclerView(mRecyclerView);
    mRecyclerView.setAdapter(adapter);

    adapter.setLoadMoreView(new BookingLoadMoreView());
    // Load-more callbacks come to onLoadMoreRequested, which requests currentPage.
    adapter.setOnLoadMoreListener(this, mRecyclerView);

    initListeners();
  }

  private void setStatusBarColor() {
    // The light status bar flag only exists from API 23 (M), so older devices keep their default
    // status bar.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
      Window window = getWindow();
      View decor = window.getDecorView();
      decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
      StatusBarUtils.setColor(PopularityListActivity.this, R.color.colorWhite);
    }
  }

  private void initListeners() {
    adapter.setOnItemClickListener((adapter, view, position) -> {
      Intent i = new Intent(PopularityListActivity.this, GoodsDetailsActivity.class);
      // The click position is used directly as the index into goodsList, so it is taken as the
      // data index without the header.
      i.putExtra("extra_goods", goodsList.get(position));
      startActivity(i);
    });

    adapter.setOnItemChildClickListener((adapter1, view, position) -> {
      // Adds 1 to skip the header: data item 0 lives at RecyclerView position 1, so
      // getViewByPosition(1) finds its image.
      ImageView startView = (ImageView) adapter1.getViewByPosition(position + 1, R.id.iv_img);
      GoodsModel model = goodsList.get(position);

      // The local model is set to one unit before the presenter adds one unit of this goods id to
      // the cart.
      model.setGoodsNum(1);
      presenter.addToCart(1, model.getGoodsId(), true, false);

      if (cartAnimationListener != null) {
        cartAnimationListener.onGoodsImageClick(startView, model);
      }

      // Animates the tapped goods image toward the cart icon inside the root layout.
      AnimUtils.startFlyAnimation(PopularityListActivity.this,
          startView,
          mIvShoppingCart, mConstraintLayout,
          null);
    });

    mSwipeRefreshLayout.setOnRefreshListener(() -> {
      // The page is reset before requesting, so the next showGoodsPage starts paging again from 1.
      currentPage = 1;
      requestData(1);
    });
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(MessageEvent event) {
    // Only events with tag 1 refresh the badge. Other tags are ignored.
    if (event.tag == 1) {
      updateCartBadge();
    }
  }

  private void updateCartBadge() {
    int basketCount = BasketUtils.getBasketCount();
    // With a count of 0 the badge is hidden, though its text is still set to "0".
    mTvShoppingCartNum.setVisibility(basketCount == 0 ? View.GONE : View.VISIBLE);
    mTvShoppingCartNum.setText(String.valueOf(basketCount));
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Loads the first page only when nothing is shown yet, so returning to the screen does not
    // reload the list.
    if (goodsList.isEmpty()) {
      requestData(1);
    }
    // The badge is refreshed on every resume, since the cart may have changed on another screen.
    updateCartBadge();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    unbinder.unbind();
    if (presenter != null) {
      // The presenter is unsubscribed and cleared so that callbacks from pending requests stop.
      presenter.unsubscribe();
      presenter = null;
    }
    EventBus.getDefault().unregister(this);

  }


  private void requestData(int pager) {
    presenter.loadHotGoods(pager);
    // The view may be null after unbind, so it is checked before use.
    if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
      ToastUtils.showToast(PopularityListActivity.this, "");
    }
  }

  public int getCurrentPage() {
    return currentPage;
  }

  @Override
  public void showGoodsPage(List<GoodsModel> list, boolean isMore) {
    // An empty page tells the adapter there is no more data, and a non-empty page only ends the
    // current load.
    if (list.isEmpty()) {
      adapter.loadMoreEnd();
    } else {
      adapter.loadMoreComplete();
    }
    // The page counter moves on even for an empty page. For example, after page 1 arrives
    // currentPage is 2, so the next load-more asks for page 2.
    currentPage++;
    // isMore is passed on to decide how the page is merged into goodsList.
    ListMergeUtils.mergeGoods(goodsList, list, isMore);
    adapter.notifyDataSetChanged();
  }

  public void attachPresenter(BookingContract.BookingPresenter presenter) {
    // Throws if presenter is null, so a null is never stored through this path.
    this.presenter = $Gson$Preconditions.checkNotNull(presenter);
  }

  @Override
  public void requestStart() {
    if (mProgressBar != null) {
      mProgressBar.setVisibility(View.VISIBLE);
    }
    // Posting delays the call until the layout has had its turn. The pull-down spinner is only
    // shown for page 1, so load-more pages rely on the footer view instead.
    mSwipeRefreshLayout.post(() -> {
      if (currentPage == 1) {
        mSwipeRefreshLayout.setRefreshing(true);
      }
    });
  }

  @Override
  public void requestComplete() {
    if (mSwipeRefreshLayout != null) {
      mSwipeRefreshLayout.setRefreshing(false);
    }
    if (mProgressBar != null) {
      mProgressBar.setVisibility(View.GONE);
    }
  }

  @Override
  public void showErrorMessage(String message) {
    SnackbarUtils.showSnackbar(PopularityListActivity.this, message);
  }

  @Override
  public void showGoodsItem(GoodsModel model) {
    // Called once an add-to-cart request succeeds, and only shows a confirmation toast.
    ToastUtils.showToast(this, R.string.add_to_cart_success);
  }

  @Override
  public void onLoadMoreRequested() {
    // Reads currentPage, which showGoodsPage has already advanced past the last loaded page.
    requestData(getCurrentPage());
  }
}
