/*
 * Shows one ordered item and a text box for describing its problem, then submits a refund request
 * through a BookingPresenterImpl. onCreate reads the item and order id from the starting intent,
 * fills the item views, then creates the presenter and attaches this activity as its view. The
 * presenter reports back through the RefundView callbacks: requestStart and requestComplete toggle
 * the progress bar, and showErrorMessage shows a snackbar. showEmpty is treated as success and
 * shows a toast before going back. onDestroy releases the view bindings, then unsubscribes and
 * drops the presenter.
 */
package com.belvitia.app.garden.booking;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.belvitia.app.garden.model.OrderGoodsModel;
import com.belvitia.app.garden.utils.SnackbarUtils;
import com.belvitia.app.garden.utils.StringUtils;
import com.belvitia.app.garden.utils.ToastUtils;
import com.belvitia.app.garden.utils.UiUtils;

public class BookingApplySaleActivity extends AppCompatActivity
        implements BookingContract.RefundView {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.edit_question_desc)
    EditText mEtQuestionDesc;

    @BindView(R.id.iv_booking)
    ImageView mIvGoods;

    @BindView(R.id.tv_name)
    TextView mTvGoodsName;

    @BindView(R.id.tv_desc)
    TextView mTvDesc;

    @BindView(R.id.tv_name_tel)
    TextView mTvNameTel;

    @BindView(R.id.tv_goods_price)
    TextView mTvGoodsPrice;

    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    private Unbinder unbinder;
    private BookingContract.BookingPresenter presenter;
    private OrderGoodsModel goods;
    /**
     * Read from the starting intent and passed to applyRefund as it is. It is null when the extra
     * is absent.
     */
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_apply_sale);
        unbinder = ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        UiUtils.setToolbarTitle(this, mToolbar, R.string.apply_for_sale);
        // The intent must carry extra_goods, because showGoodsInfo dereferences goods without a
        // null check.
        goods = (OrderGoodsModel) getIntent().getSerializableExtra("extra_goods");
        orderId = getIntent().getStringExtra("extra_order_id");

        // Runs before the presenter exists, so only the item views are filled here.
        showGoodsInfo();

        presenter = new BookingPresenterImpl(this);
        presenter.attachSimpleView(this);
    }

    private void showGoodsInfo() {
        Glide.with(this)
                .load(goods.getCatalogImgurl())
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL).centerCrop())
                .into(mIvGoods);
        mTvGoodsName.setText(goods.getCatalogName());
        // Appending an empty string turns the total price into text for the goods_price format.
        mTvGoodsPrice.setText(String.format(getString(R.string.goods_price), goods.getTotalPrice() + ""));
        mTvDesc.setText(goods.getDisplayDesc());
        mTvNameTel.setText(goods.getSubscribeUserName() + " " + goods.getUserTel());
    }

    @OnClick(R.id.action_submit)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_submit:
                String questionDesc = mEtQuestionDesc.getText().toString();
                // The text is checked untrimmed, so only a completely empty box is rejected here.
                if (TextUtils.isEmpty(questionDesc)) {
                    ToastUtils.showToast(this, "请填写商品出现的问题");
                    return;
                }
                // Passes the order id, the fixed value 6, the item's subscribe log id and the
                // URL-encoded description.
                presenter.applyRefund(orderId, 6, goods.getSubscribeLogId(), StringUtils.urlEncode(questionDesc));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The views are released first, then the presenter stops its work and the reference is
        // dropped.
        unbinder.unbind();
        presenter.unsubscribe();
        presenter = null;
    }

    public void attachPresenter(BookingContract.BookingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setPresenter(BookingContract.BookingPresenter presenter) {
        attachPresenter(presenter);
    }

    @Override
    public void requestStart() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void requestComplete() {
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showErrorMessage(String message) {
        SnackbarUtils.showSnackbar(this, message);
    }

    @Override
    public void showEmpty() {
        ToastUtils.showToast(this, "提交申请售后成功,等待客服处理");
        onBackPressed();
    }
}
