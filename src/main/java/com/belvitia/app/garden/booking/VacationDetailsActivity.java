/*
 * Shows one bookable catalog item: its image, name, description, a "from" price and an
 * introduction fragment, plus collect, call and share actions. The item arrives either as a
 * serialized model in the intent or only as an id string. In both cases a BookingPresenterImpl is
 * asked to load the details, and onGoodsLoaded either fills the screen or just refreshes the
 * collect state. goods and goodsId are the shared state, and a message event with tag 5 triggers a
 * reload. Collecting requires a logged-in user, and results come back through the BookingContract
 * view callbacks.
 */
package com.belvitia.app.garden.booking;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.customviews.ShareDialogFragment;
import com.belvitia.app.garden.model.GoodsCatalogModel;
import com.belvitia.app.garden.model.MessageEvent;
import com.belvitia.app.garden.utils.DialogUtils;
import com.belvitia.app.garden.utils.IntentHelper;
import com.belvitia.app.garden.utils.SnackbarUtils;
import com.belvitia.app.garden.utils.UiUtils;
import com.belvitia.app.garden.utils.UserSession;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VacationDetailsActivity extends AppCompatActivity implements BookingContract.BookingCollectionView, BookingContract.BookingDetailsView {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.iv_booking)
    ImageView mIvBooking;
    @BindView(R.id.action_collect)
    View mViewCollect;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.tv_desc)
    TextView mTvDesc;
    @BindView(R.id.tv_name)
    TextView mTvName;
    private Unbinder unbinder;
    private BookingContract.BookingPresenter presenter;
    private GoodsCatalogModel goods;
    /**
     * This id is used for every detail request. It comes from the catalog model when the intent
     * carries one, is otherwise parsed from the goodsid extra, and is -1 if parsing fails.
     */
    private int goodsId;
    /**
     * The launch intent carries only the id string, whereas the EXTRA_MODEL path expects a
     * serialized GoodsCatalogModel.
     */
    public static Intent newIntent(Context context, String goodsid) {
        Intent intent = new Intent(context, VacationDetailsActivity.class);
        intent.putExtra("goodsid", goodsid);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_vacation_details);
        unbinder = ButterKnife.bind(this);
        goods = (GoodsCatalogModel) getIntent().getSerializableExtra("EXTRA_MODEL");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Runs before the presenter exists. With no model in the intent it returns at once, and
        // the screen is filled later in onGoodsLoaded.
        populateGoods();
        presenter = new BookingPresenterImpl(this);
        // The same presenter serves both view roles, so collect results and detail loads both come
        // back to this activity.
        presenter.setCollectionView(this);
        presenter.attachGoodsDetailView(this);
        if (goods == null) {
            String goodsid = getIntent().getStringExtra("goodsid");
            goodsId = -1;
            try {
                // A missing or non-numeric extra throws here. The catch leaves goodsId at -1, and
                // that value is still passed to loadGoodsDetail.
                goodsId = Integer.valueOf(goodsid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            goodsId = goods.getCatalogId();
        }
        presenter.loadGoodsDetail(goodsId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only tag 5 triggers a reload. The null check skips the reload once onDestroy has cleared
        // the presenter.
        if (event.tag == 5 && presenter != null) {
            presenter.loadGoodsDetail(goodsId);
        }
    }

    private void populateGoods() {
        if (goods == null) {
            return;
        }
        UiUtils.addToolbarTitle(this, mToolbar, goods.getCatalogName());
        String url;
        // Uses the display image when it has one and falls back to the plain image when the
        // display URL is null or empty.
        if (TextUtils.isEmpty(goods.getCatalogDisplayImgurl())) {
            url = goods.getCatalogImgurl();
        } else {
            url = goods.getCatalogDisplayImgurl();
        }
        Glide.with(this).load(url).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL).centerCrop()).into(mIvBooking);
        mTvName.setText(goods.getCatalogName());
        mTvDesc.setText(goods.getCatalogDesc());
        mViewCollect.setSelected(goods.isCollect());
        // After the activity is re-created, the fragment manager already holds the introduction
        // fragment, so a new one is added only when none is found. This keeps contentFrame from
        // getting a duplicate.
        BookingIntroductionFragment introductionFragment = (BookingIntroductionFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (introductionFragment == null) {
            introductionFragment = BookingIntroductionFragment.newInstance(goods.getCatalogDetailImgurl());
            UiUtils.addFragment(getSupportFragmentManager(), introductionFragment, R.id.contentFrame);
        }

        if (TextUtils.isEmpty(goods.getStringMinConsume())) {
            mTvPrice.setVisibility(View.GONE);
        } else {
            mTvPrice.setVisibility(View.VISIBLE);
            // For example, a minimum consume of 300 gives "¥300起" (length 5). The span covers
            // positions 0 to 4, so "¥300" is drawn at twice the size and only the last character
            // stays normal.
            SpannableString priceText = new SpannableString("¥" + goods.getStringMinConsume() + "起");
            priceText.setSpan(new RelativeSizeSpan(2.0f), 0, priceText.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mTvPrice.setText(priceText);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share_white, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // With no model loaded there is nothing to share, so the item is left unhandled.
        if (goods == null) {
            return false;
        }
        ShareDialogFragment shareDialogFragment = ShareDialogFragment.newInstance(UiUtils.getShareLink()+"?goodsid="+goods.getCatalogId()+"&path=3", String.format(getString(R.string.booking_share_title), goods.getCatalogName()), String.format(getString(R.string.booking_share_desc), goods.getCatalogName()), goods.getCatalogImgurl());
        shareDialogFragment.show(getFragmentManager(), "SHARE");
        return true;
    }

    @OnClick({R.id.action_collect, R.id.action_call})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_collect: {
                if (UserSession.isLoggedIn()) {
                    // With no model loaded yet there is nothing to collect.
                    if (goods == null) {
                        break;
                    }
                    // Passes the opposite of the icon's current selected state as the new state
                    // wanted, with 0 as the collectMap argument.
                    presenter.updateCollect(!mViewCollect.isSelected(), goods.getCatalogId(), 0);
                } else {
                    SnackbarUtils.showLoginPrompt(this);
                }
                break;
            }
            case R.id.action_call: {
                DialogUtils.showConfirmDialogRes(this, "0000-5550-0100", R.string.call, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        IntentHelper.callPhone(VacationDetailsActivity.this, "000055500100");
                    }
                });
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
        // After this, the null check in onMessageEvent skips any further reloads.
        if (presenter != null) {
            presenter.unsubscribe();
            presenter = null;
        }
    }

    @Override
    public void setPresenter(BookingContract.BookingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void requestComplete() {
        mProgressBar.setVisibility(View.GONE);
    }

    public void requestStart() {

    }

    @Override
    public void showErrorMessage(String message) {
        SnackbarUtils.showSnackbar(this, message);
    }

    @Override
    public void showProgress() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCollections(List<GoodsCatalogModel> goods) {

    }

    @Override
    public void onCollectChanged(boolean isCollect, int goodsId) {
        goods.setIsCollect(isCollect ? "0" : "1");
        EventBus.getDefault().post(new MessageEvent(17, goods));
        // The icon follows the state the presenter reports back, not the one that was requested.
        mViewCollect.setSelected(isCollect);
    }

    @Override
    public void onGoodsLoaded(GoodsCatalogModel goodsCatalog) {
        // When a model came with the intent the screen is already filled, so only the collect
        // state is refreshed. Otherwise the loaded model is adopted and populateGoods fills the
        // screen.
        if (goods != null) {
            mViewCollect.setSelected(goodsCatalog.isCollect());
        } else {
            goods = goodsCatalog;
            populateGoods();
        }
    }
}
