/*
 * Shows one product. The activity hosts a GoodsFragment in the content frame and owns the share
 * menu and the bottom bar: favorite, cart icon with badge, buy now, add to cart and sold-out text.
 * The current GoodsModel sits in goods. It arrives serialized in the intent, through
 * onGoodsLoaded, or from the number dialog, and every update goes through updateBuyState to redraw
 * the bar. UserPresenter reports cart and goods results through the view interfaces this class
 * implements, the CouponsContract presenter reports favorite results once attached, and
 * MallPresenter drives the fragment. Every presenter is unsubscribed in onDestroy.
 */
package com.belvitia.app.garden.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.magicwindow.mlink.annotation.MLinkRouter;

import com.google.gson.internal.$Gson$Preconditions;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.cart.CartActivity;
import com.belvitia.app.garden.customviews.ChooseNumberFragment;
import com.belvitia.app.garden.customviews.ShareDialogFragment;
import com.belvitia.app.garden.main.HomePresenter;
import com.belvitia.app.garden.model.GoodsModel;
import com.belvitia.app.garden.model.MessageEvent;
import com.belvitia.app.garden.user.CouponsContract;
import com.belvitia.app.garden.user.UserPresenter;
import com.belvitia.app.garden.utils.AnimUtils;
import com.belvitia.app.garden.utils.BasketUtils;
import com.belvitia.app.garden.utils.DialogUtils;
import com.belvitia.app.garden.utils.IntentHelper;
import com.belvitia.app.garden.utils.SnackbarUtils;
import com.belvitia.app.garden.utils.ToastUtils;
import com.belvitia.app.garden.utils.UiUtils;
import com.belvitia.app.garden.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * 商品详情页
 */
@MLinkRouter(keys = {"goods_details"})
public class GoodsDetailsActivity extends AppCompatActivity implements
        DetailsFragment.PullBackListener,
        GoodsFragment.GoodsActionListener,
        CouponsContract.GoodsView,
        CouponsContract.GoodsListView,
        ChooseNumberFragment.ChooseNumberActionListener {

    @SuppressWarnings("unused")
    private static final String TAG = "GoodsDetailsActivity";

    private final int[] titleRes = {R.string.goods_details};
    // Badge drawn over the cart icon; its number is taken from BasketUtils on every resume and
    // after each successful add.
    private Badge cartBadge;
    // Favorite presenter; stays null until setPresenter or attachPresenter runs, which is why
    // onDestroy and onActivityResult check it.
    private CouponsContract.Presenter presenter;
    private UserPresenter cartPresenter;
    private MallPresenter fragmentPresenter;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.iv_collect)
    ImageView mIvCollect;
    @BindView(R.id.iv_add_cart)
    ImageView mIvAddCart;
    @BindView(R.id.tv_buy_now)
    TextView mTvBuyNow;
    @BindView(R.id.btn_add_cart)
    Button mBtnAddCart;
    @BindView(R.id.tv_sold_out)
    TextView mTvSoldOut;
    @BindView(R.id.container)
    ConstraintLayout mConstraintLayout;
    private Unbinder unbinder;
    // Product currently shown; null when the intent had no extra_goods and nothing has loaded yet,
    // in which case the share menu and cart icon do nothing.
    private GoodsModel goods;
    private ChooseNumberFragment chooseNumberDialog;
    private HomePresenter homePresenter;

    // Any object other than a CouponsContract.Presenter fails the cast with ClassCastException;
    // null is rejected by attachPresenter.
    @Override
    public void setPresenter(Object presenter) {
        attachPresenter((CouponsContract.Presenter) presenter);
    }

    // Only the id string goes under "goodsid"; no serialized model is added, so the bottom bar
    // stays as laid out until a model arrives.
    public static Intent newIntent(Context context, String goodsId) {
        Intent intent = new Intent(context, GoodsDetailsActivity.class);
        intent.putExtra("goodsid", goodsId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_details);
        // Binding has to run before the toolbar and bar views below are touched, since the
        // annotated fields are null until then.
        unbinder = ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        UiUtils.setToolbarTitle(this, mToolbar, R.string.goods_details);
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());

        String goodsId = getIntent().getStringExtra("goodsid");
        goods = (GoodsModel) getIntent().getSerializableExtra("extra_goods");
        // The starting quantity is reset to 1 before the bar reflects stock and status.
        if (goods != null) {
            goods.setGoodsNum(1);
            updateBuyState();
        }

        cartBadge = new QBadgeView(this)
                .bindTarget(mIvAddCart)
                .setBadgeNumber(0);
        fragmentPresenter = new MallPresenter(this);
        cartPresenter = new UserPresenter(this);
        // The same UserPresenter delivers both single-goods and goods-list callbacks to this
        // activity, so it is given it as both views.
        cartPresenter.setGoodsListView((CouponsContract.GoodsListView) this);
        cartPresenter.setGoodsView((CouponsContract.GoodsView) this);

        homePresenter = new HomePresenter(this);

        // After recreation the fragment manager restores the existing fragment, so a new fragment
        // is built only on first creation; either fragment is then handed to MallPresenter.
        GoodsFragment goodsFragment = (GoodsFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (goodsFragment == null) {
            // storeId stays -1 when the id is missing or not an integer: "abc" throws
            // NumberFormatException, which is caught and logged, while "42" gives 42.
            int storeId = -1;
            if (!TextUtils.isEmpty(goodsId)) {
                try {
                    storeId = Integer.valueOf(goodsId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            goodsFragment = GoodsFragment.newInstance(goods, storeId);
            UiUtils.addFragment(getSupportFragmentManager(), goodsFragment, R.id.contentFrame);
        }
        // The fragment must implement both PayContract views, or these casts throw
        // ClassCastException.
        fragmentPresenter.attachCommentView((PayContract.CommentView) goodsFragment);
        fragmentPresenter.attachGoodsDetailView((PayContract.GoodsDetailView) goodsFragment);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on resume shows count changes made on other screens, such as the cart, once
        // the user comes back.
        refreshCartBadge();
    }

    // With stock at zero or status 1, the buy and add buttons are hidden and the sold-out text is
    // shown, worded by isUnderTheShelf. For example, stock 3 with status 1 still shows the bar as
    // unavailable. Otherwise both buttons show. The favorite icon always follows getIsCollect.
    private void updateBuyState() {
        if (goods == null) return;

        mIvCollect.setSelected(goods.getIsCollect());
        if (goods.getStockNum() == 0 || goods.getGoodsStatus() == 1) {
            mTvBuyNow.setVisibility(View.GONE);
            mBtnAddCart.setVisibility(View.GONE);
            mTvSoldOut.setVisibility(View.VISIBLE);
            if (goods.isUnderTheShelf()) {
                mTvSoldOut.setText(R.string.the_goods_have_been_off_the_shelf);
            } else {
                mTvSoldOut.setText(R.string.this_item_is_out_of_stock);
            }
        } else {
            mTvBuyNow.setVisibility(View.VISIBLE);
            mBtnAddCart.setVisibility(View.VISIBLE);
            mTvSoldOut.setVisibility(View.GONE);
        }
    }

    private void refreshCartBadge() {
        // The count comes from the local basket kept by BasketUtils, not from a server call.
        int count = BasketUtils.getBasketCount();
        cartBadge.setBadgeNumber(count);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // With no model the item is left unhandled. Otherwise every menu item opens the share
        // dialog, since the item id is never checked.
        if (goods == null) return false;
        // The link is the share base plus the goods id and path=1; goods id 42 gives
        // "<base>?goodsid=42&path=1". The dialog is shown on the framework fragment manager, not
        // the support one.
        ShareDialogFragment
                .newInstance(
                        UiUtils.getShareLink() + "?goodsid=" + goods.getGoodsId() + "&path=1",
                        String.format(getString(R.string.goods_share_title), goods.getGoodsName()),
                        String.format(getString(R.string.goods_share_desc), goods.getGoodsName()),
                        goods.getGoodsMainImgurl())
                .show(getFragmentManager(), "ShareDialog");
        return true;
    }

    @OnClick({R.id.iv_collect, R.id.tv_buy_now, R.id.iv_add_cart, R.id.iv_call, R.id.btn_add_cart})
    public void onClick(View view) {
        switch (view.getId()) {
            // The add request goes to the presenter before the banner image flies toward the cart
            // icon. The badge itself changes only later, in onAddToCartSuccess.
            case R.id.btn_add_cart:
                if (goods == null) {
                    return;
                }
                GoodsFragment goodsFragment = (GoodsFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
                ImageView itemview = goodsFragment.getBannerImage();
                // 先加，后飞
                cartPresenter.addToCart(1, goods.getGoodsId(), true);
                AnimUtils.startFlyAnimation(this, itemview, mIvAddCart, mConstraintLayout, null);
                break;
            // Opens the cart with the current goods id and waits for request code 66, which
            // onActivityResult handles.
            case R.id.iv_add_cart:
                if (goods == null) {
                    return;
                }
                int goodsId = goods.getGoodsId();
                Intent intent = new Intent(this, CartActivity.class);
                intent.putExtra("extra_goods_id", goodsId);
                startActivityForResult(intent, 66);
                break;
            case R.id.iv_call:
                callService();
                break;
            case R.id.iv_collect:
                // Toggling favorites needs a login; otherwise a login prompt is shown and nothing
                // is sent.
                if (UserSession.isLoggedIn()) {
                    if (goods == null) {
                        return;
                    }
                    presenter.toggleItem(goods.getGoodsId(), goods.getIsCollect(), 0);
                } else {
                    SnackbarUtils.showLoginPrompt(this);
                }
                break;
            case R.id.tv_buy_now:
                buyNow();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reload happens only for request 66 with RESULT_OK, a non-zero returned id, an attached
        // presenter and a fragment in the content frame; a missing extra reads as 0 and is
        // ignored.
        if (requestCode == 66 && resultCode == RESULT_OK) {
            if (data != null) {
                int goodsId = data.getIntExtra("extra_goods_id", 0);
                if (goodsId != 0 && presenter != null) {
                    GoodsFragment goodsFragment = (GoodsFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
                    if (goodsFragment != null) {
                        goodsFragment.loadGoodsDetail(goodsId);
                    }
                }
            }
        }
    }

    // Checks run in order: login, then membership, then stock. The first one that fails shows
    // its prompt and stops. On success, SubmitOrderActivity gets key_method 1 and a one-element
    // list whose quantity is reset to 1, so a quantity picked earlier in the number dialog is not
    // carried over.
    private void buyNow() {
        if (!UserSession.isLoggedIn()) {
            SnackbarUtils.showLoginPrompt(this);
            return;
        }
        if (!UserSession.isVip()) {
            SnackbarUtils.showMembershipPrompt(this);
            return;
        }
        if (goods == null) {
            return;
        }
        if (goods.getStockNum() == 0) {
            ToastUtils.showToast(this, R.string.this_item_is_out_of_stock);
            return;
        }
        Intent intent = new Intent(this, SubmitOrderActivity.class);
        intent.putExtra("key_method", 1);
        ArrayList<GoodsModel> goodsModels = new ArrayList<>();
        goods.setGoodsNum(1);
        goodsModels.add(goods);
        intent.putExtra("extra_goods", goodsModels);
        startActivity(intent);
    }

    private void callService() {
        // The phone number is dialed only when the user confirms the dialog.
        DialogUtils.showConfirmDialogRes(GoodsDetailsActivity.this, "0000-0000-0000", R.string.call, (dialogInterface, i) -> {
            IntentHelper.callPhone(GoodsDetailsActivity.this, "000000000000");
        });
    }

    private void showChooseNumber() {
        // show choose number dialog
        chooseNumberDialog = ChooseNumberFragment.newInstance(goods, false);
        chooseNumberDialog.setOnGoodsNumberChangeListener(goodsModel -> {
            this.goods = goodsModel;
            updateBuyState();
            EventBus.getDefault().post(new MessageEvent(16, goodsModel));
        });
        chooseNumberDialog.show(getSupportFragmentManager(), "ChooseNumber");
        homePresenter.setGoodsDetailCallback(chooseNumberDialog);
    }

    @Override
    protected void onDestroy() {
        // Views are released first. Each presenter is then unsubscribed and nulled so it stops
        // calling back into this activity; the null checks cover presenters that were never set,
        // such as an unattached favorite presenter.
        unbinder.unbind();

        if (cartPresenter != null) {
            cartPresenter.unsubscribe();
            cartPresenter = null;
        }
        if (presenter != null) {
            presenter.unsubscribe();
            presenter = null;
        }
        if (fragmentPresenter != null) {
            fragmentPresenter.unsubscribe();
            fragmentPresenter = null;
        }
        if (homePresenter != null) {
            homePresenter.unsubscribe();
            homePresenter = null;
        }

        super.onDestroy();
    }

    @Override
    public void onPullBack() {
    }

    // The fragment's call and buy actions reuse the bottom bar's handlers, so they go through the
    // same dialog and checks.
    @Override
    public void onCallClick() {
        callService();
    }

    @Override
    public void onFavoriteClick() {
        presenter.toggleItem(goods.getGoodsId(), goods.getIsCollect(), 0);
    }

    @Override
    public void onBuyNowClick() {
        buyNow();
    }

    public void attachPresenter(CouponsContract.Presenter presenter) {
        // Null is rejected here with a NullPointerException, so presenter is either unset or
        // non-null.
        this.presenter = $Gson$Preconditions.checkNotNull(presenter);
    }

    @Override
    public void requestStart() {
        // requestStart and showLoading show the same progress bar, and the matching pair hides it,
        // so calls from different presenters can overlap on it.
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void requestComplete() {
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showErrorMessage(String error) {
    }

    @Override
    public void onCollectSuccess(String message, int position) {
        // The icon's selected state is flipped, and isCollect is written from the new state:
        // selected stores "0", unselected stores "1".
        SnackbarUtils.showSnackbar(this, message);
        mIvCollect.setSelected(!mIvCollect.isSelected());
        goods.setIsCollect(mIvCollect.isSelected() ? "0" : "1");
    }

    @Override
    public void onChooseNumberClicked() {
        showChooseNumber();
    }

    @Override
    public void onGoodsListLoaded(List<GoodsModel> goodsModels) {
    }

    @Override
    public void onGoodsLoaded(GoodsModel goodsModel) {
        goodsModel.setGoodsNum(goodsModel.getGoodsNum());
        // Replaces the held model and redraws the bar from the new stock and status.
        goods = goodsModel;
        updateBuyState();
    }

    @Override
    public void onAddToCartSuccess(GoodsModel goods) {
        ToastUtils.showToast(this, R.string.add_to_cart_success);
        // A successful add also records the goods in the local basket, so the badge count read
        // right after already includes it.
        BasketUtils.addGoodsToBasket(goods);
        cartBadge.setBadgeNumber(BasketUtils.getBasketCount());
    }
}
