/*
 * Shows the signed-in user's avatar, nickname and account balance on a toolbar screen. On creation
 * it builds its own UserPresenter, attaches itself as the BalanceView and asks for the balance.
 * The balance then arrives through showBalance. The order-related and request-state callbacks have
 * empty bodies.
 */
package com.belvitia.app.garden.user;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.model.MyOrderModel;
import com.belvitia.app.garden.utils.UiUtils;
import com.belvitia.app.garden.utils.UserSession;

import java.util.List;

public class VipCardActivity extends AppCompatActivity implements CouponsContract.BalanceView {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.tv_nickname)
    TextView mTvNickName;
    @BindView(R.id.tv_account_balance)
    TextView mTvBanlance;

    private Unbinder unbinder;
    /**
     * Assigned in onCreate and cleared in onDestroy after unsubscribing.
     */
    private CouponsContract.Presenter presenter;

    @Override
    public void setPresenter(CouponsContract.Presenter presenter) {
        bindPresenter(presenter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_card);
        // Must run before any bound field is used, because mToolbar and the text views are null
        // until ButterKnife fills them.
        unbinder = ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        // The default action-bar title is turned off, and the title is set on the toolbar through
        // UiUtils on the next line.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        UiUtils.setToolbarTitle(this, mToolbar, R.string.savings_card_recharge);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Placeholder and error share one drawable, so a slow load, a missing avatar and a failed
        // load all show the same image. The result is cropped to a circle.
        Glide.with(this).load(UserSession.getAvatar())
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)
                        .circleCrop()
                        .placeholder(R.drawable.image_login)
                        .error(R.drawable.image_login))
                .into(mIvAvatar);
        mTvNickName.setText(UserSession.getUsername());

        // Order matters: the view is attached before loadBalance is called, so the balance
        // callback has this activity to reach.
        presenter = new UserPresenter(this);
        presenter.attachBalanceView(this);
        presenter.loadBalance();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bound views are released first, then the presenter's subscriptions are dropped and
        // the reference is cleared.
        unbinder.unbind();
        presenter.unsubscribe();
        presenter = null;
    }

    public void bindPresenter(CouponsContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void requestStart() {

    }

    @Override
    public void requestComplete() {

    }

    @Override
    public void showErrorMessage(String message) {

    }

    @Override
    public void showBalance(double balance) {
        // The prefix is nine characters long. This matches the second span's start index of 9, so
        // only the digits get colorPrimary. For example, a balance of 12.5 gives a 13-character
        // text whose span covers indices 9 to 13, that is "12.5".
        String prefix = "账户余额(元) ：";
        String text = prefix + balance;
        final SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorNormalText)), 0, 8,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary)), 9,
                spannableString.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mTvBanlance.setText(spannableString);
    }

    @Override
    public void showOrders(List<MyOrderModel> orders) {

    }

    @Override
    public int getOrderCount() {
        // This screen keeps no order list, so it reports zero orders.
        return 0;
    }
}
