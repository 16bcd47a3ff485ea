/*
 * Shows one goods catalog item: a header with image, name, description and starting price, plus a
 * collect toggle, call and booking buttons, a share menu, and a two-tab pager with an introduction
 * page and a comments page. The item comes either as a serialized model under EXTRA_MODEL or only
 * as a goodsid string, as newIntent builds it. One presenter reports here as both collection view
 * and details view. onCreate always requests the details; onGoodsLoaded then either refreshes the
 * collect icon or fills the header and both tabs.
 */
package com.belvitia.app.garden.booking;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.belvitia.app.garden.mall.CommentFragment;
import com.belvitia.app.garden.model.GoodsCatalogModel;
import com.belvitia.app.garden.model.MessageEvent;
import com.belvitia.app.garden.utils.DialogUtils;
import com.belvitia.app.garden.utils.IntentHelper;
import com.belvitia.app.garden.utils.SnackbarUtils;
import com.belvitia.app.garden.utils.UiUtils;
import com.belvitia.app.garden.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookingDetailsActivity extends AppCompatActivity implements BookingContract.BookingCollectionView,
                                                                         BookingContract.BookingDetailsView {
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout mCoordinatorLayout;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @BindView(R.id.tablayout)
    TabLayout mTabLayout;

    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    @BindView(R.id.iv_booking)
    ImageView mIvBooking;

    @BindView(R.id.tv_name)
    TextView mTvName;

    @BindView(R.id.tv_price)
    TextView mTvPrice;

    @BindView(R.id.tv_desc)
    TextView mTvDesc;

    @BindView(R.id.iv_collect)
    ImageView mIvCollect;

    private static final String TAG = "BookingDetailsActivity";

    private Unbinder unbinder;
    private GoodsCatalogModel goods;
    private int goodsId;

    /**
     * Titles are in the same order as the fragments list: index 0 titles the introduction page and
     * index 1 the comments page.
     */
    private final int[] titleResIds = new int[] {
            R.string.details,
            R.string.comment};
    private List<Fragment> fragments = new ArrayList<>();
    private BookingContract.BookingPresenter presenter;

    /**
     * Carries only the id string; onCreate parses it when no EXTRA_MODEL model is present.
     */
    public static Intent newIntent(Context context, String goodsId) {
        Intent i = new Intent(context, BookingDetailsActivity.class);
        i.putExtra("goodsid", goodsId);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onMessageEvent can be called at any
        // point in between.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_booking_details);

        unbinder = ButterKnife.bind(this);
        goods = (GoodsCatalogModel) getIntent().getSerializableExtra("EXTRA_MODEL");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setNavigationOnClickListener((v) -> onBackPressed());
        presenter = new BookingPresenterImpl(this);
        // The presenter reports to this activity both for collect changes and for loaded details.
        presenter.setCollectionView((BookingContract.BookingCollectionView) this);
        presenter.attachGoodsDetailView((BookingContract.BookingDetailsView) this);

        Glide.get(this).clearMemory();
        // Does nothing when only an id came in; onGoodsLoaded fills the header later.
        refreshGoodsInfo();

        //init viewpager and tablayout
        fragments.add(BookingIntroductionFragment.newInstance(goods == null ? null : goods.getCatalogDetailImgurl()));
        // Without a model, the pages start with a null image url and goods id 0; onGoodsLoaded
        // hands them the loaded values.
        fragments.add(CommentFragment.newInstance(0, goods == null ? 0 : goods.getCatalogId(), 2));
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titleResIds[position]);
            }
        });
        mTabLayout.setupWithViewPager(mViewPager);

        // The model's id is used when present. Otherwise the goodsid string is parsed, and a null
        // or non-numeric string is caught and leaves -1: "42" gives 42, "abc" gives -1.
        if (goods == null) {
            String gId = getIntent().getStringExtra("goodsid");
            goodsId = -1;
            try {
                goodsId = Integer.valueOf(gId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else
        {
            goodsId = goods.getCatalogId();
        }

        // Called even when the model came with the intent, so that onGoodsLoaded can refresh the
        // collect state.
        presenter.loadGoodsDetail(goodsId);
    }

    private void refreshGoodsInfo() {
        if (goods == null) {
            return;
        }
        UiUtils.addToolbarTitle(this, mToolbar, goods.getCatalogName());
        mIvCollect.setSelected(goods.isCollect());

        // Uses the display image url and falls back to the plain image url when it is null or
        // empty.
        String imgUrl = TextUtils.isEmpty(goods.getCatalogDisplayImgurl()) ? goods.getCatalogImgurl() : goods.getCatalogDisplayImgurl();
        Glide
                .with(this)
                .load(imgUrl)
                .apply(RequestOptions
                        .diskCacheStrategyOf(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder)
                )
                .into(mIvBooking);
        mTvName.setText(goods.getCatalogName());
        mTvDesc.setText(goods.getCatalogDesc());
        // With no minimum-consume text, the price line is hidden rather than shown empty.
        if (TextUtils.isEmpty(goods.getStringMinConsume())) {
            mTvPrice.setVisibility(View.GONE);
        } else {
            mTvPrice.setVisibility(View.VISIBLE);
            SpannableString priceText = new SpannableString("¥" + goods.getStringMinConsume() + "起");
            // The span covers all but the last character. A minimum of 88 gives ¥88起 with length
            // 4, so ¥88 is drawn at twice the size and 起 at normal size.
            priceText.setSpan(new RelativeSizeSpan(2F), 0, priceText.length() - 1,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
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
        // Sharing needs the model, so before it is known the menu tap is not consumed.
        if (goods == null) {
            return false;
        }
        // A catalog id of 42 gives the share link followed by ?goodsid=42&path=2.
        String url = UiUtils.getShareLink()
                + "?goodsid="
                + goods.getCatalogId()
                + "&path=2";
        ShareDialogFragment dialog = ShareDialogFragment.newInstance(url,
                String.format(getString(R.string.booking_share_title), goods.getCatalogName()),
                String.format(getString(R.string.booking_share_desc), goods.getCatalogName()),
                goods.getCatalogImgurl());
        dialog.show(getFragmentManager(), "SHARE");
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Tag 19 closes the screen and tag 5 reloads the details; the presenter check skips
        // reloads after onDestroy has cleared it.
        if (event.tag == 19) {
            finish();
        } else if (event.tag == 5 && presenter != null) {
            presenter.loadGoodsDetail(goodsId);
        }
    }

    @OnClick({R.id.iv_call, R.id.iv_collect, R.id.btn_to_booking})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_call:
                DialogUtils.showConfirmDialog(this, "0123-4567-8900", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        IntentHelper.callPhone(BookingDetailsActivity.this, "012345678900");
                    }
                });
                break;
            case R.id.iv_collect:
                // Collect and booking both need a logged-in user and show a login prompt
                // otherwise.
                if (!UserSession.isLoggedIn()) {
                    SnackbarUtils.showLoginPrompt(this);
                    return;
                }
                // goods may still be null before details arrive; collect does nothing until then.
                if (goods == null) {
                    return;
                }
                // Requests the opposite of the icon's current selected state; this activity's
                // onCollectChanged does not use the position 0.
                presenter.updateCollect(!mIvCollect.isSelected(), goods.getCatalogId(), 0);
                break;
            case R.id.btn_to_booking:
                if (!UserSession.isLoggedIn()) {
                    SnackbarUtils.showLoginPrompt(this);
                    return;
                }
                Intent intent = new Intent(this, BookingActivity.class);
                // Passes the model on under the same EXTRA_MODEL key this activity reads its own
                // model from.
                intent.putExtra("EXTRA_MODEL", goods);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Event delivery is stopped first, then the bound views are cleared, then the presenter is
        // unsubscribed and dropped.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();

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
    public void requestStart() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void requestComplete() {
        // The null check covers a callback that arrives after unbind has cleared the bound views.
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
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
    public void onCollectChanged(boolean collected, int position) {
        // Stores the new state in the model in its string form, posts the updated model in a tag
        // 17 event, then sets the icon to match.
        goods.setIsCollect(collected ? "0" : "1");
        EventBus.getDefault().post(new MessageEvent(17, goods));
        mIvCollect.setSelected(collected);
    }

    @Override
    public void onGoodsLoaded(GoodsCatalogModel goods) {
        // When the model came with the intent, only the collect icon is taken from the fresh data.
        // Otherwise the loaded model becomes goods, the header is filled, and both tab pages get
        // its detail images and id. The casts rely on the fragment order built in onCreate.
        if (this.goods != null) {
            mIvCollect.setSelected(goods.isCollect());
        } else {
            this.goods = goods;
            refreshGoodsInfo();
            ((BookingIntroductionFragment) fragments.get(0)).addImages(this.goods.getCatalogDetailImgurl());
            ((CommentFragment) fragments.get(1)).setGoods(this.goods.getCatalogId(), 2);
        }
    }

    /**
     * The activity has no collection list, so any data passed here is ignored.
     */
    @Override
    public void showCollections(List<GoodsCatalogModel> catalogModels) {

    }
}
