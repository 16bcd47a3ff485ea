/*
 * A dialog for choosing a quantity of one goods item and then adding it to the cart, buying at
 * once, calling, marking it as a favorite or opening the cart. The goods object comes from the
 * arguments, is read in onCreate and is used by the view setup, the quantity listener and the
 * add-to-cart click, so the fragment has to be created through newInstance with a non-null goods.
 * Quantity changes are written into that goods object and forwarded to the number-change listener.
 * Add-to-cart goes through the presenter, which reports back through the request and show methods
 * of the callback interface, while call, favorite and buy-now go to the host when it implements
 * the action listener.
 */
package com.belvitia.app.garden.customviews;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.internal.$Gson$Preconditions;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.cart.CartActivity;
import com.belvitia.app.garden.main.BookingContract;
import com.belvitia.app.garden.model.GoodsModel;
import com.belvitia.app.garden.utils.AnimUtils;
import com.belvitia.app.garden.utils.ToastUtils;

public class ChooseNumberFragment extends DialogFragment implements BookingContract.GoodsDetailCallback {
    private static final String TAG = "ChooseNumberFragment";

    private Unbinder unbinder;
    /**
     * Read from the arguments in onCreate and changed in place whenever the quantity changes.
     */
    private GoodsModel goods;
    private boolean extraFlag;
    private ChooseNumberActionListener actionListener;
    private OnGoodsNumberChangeListener numberChangeListener;

    @BindView(R.id.cart_amount_view)
    CartAmountView mCartAmountView;

    @BindView(R.id.tv_goods_price)
    TextView mTvGoodsPrice;

    @BindView(R.id.iv_goods)
    ImageView mIvGoodsImg;

    @BindView(R.id.iv_add_cart)
    ImageView mIvCart;

    @BindView(R.id.container)
    ConstraintLayout mConstraintLayout;

    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    @BindView(R.id.tv_buy_now)
    TextView mTvBuyNow;

    @BindView(R.id.btn_add_cart)
    TextView mBtnAddCart;

    @BindView(R.id.tv_sold_out)
    TextView mTvSoldOut;

    /**
     * Set through setPresenter; the add-to-cart click calls it, so it must be set before that
     * button is tapped.
     */
    private BookingContract.BookingPresenter presenter;


    public static ChooseNumberFragment newInstance(GoodsModel goods, boolean flag) {
        Bundle args = new Bundle();
        args.putSerializable("extra_goods", goods);
        args.putBoolean("extra_flag", flag);
        ChooseNumberFragment f = new ChooseNumberFragment();
        f.setArguments(args);
        return f;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No frame and a light theme; together with the transparent window background set in
        // onCreateView, only the inflated layout is visible.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
        if (getArguments() != null) {
            goods = (GoodsModel) getArguments().getSerializable("extra_goods");
            extraFlag = getArguments().getBoolean("extra_flag");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        View v = inflater.inflate(R.layout.fragment_choose_number, container);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requires goods to be non-null, which newInstance gives when it is passed a non-null
        // goods.
        updateStockButtons(goods);

        mCartAmountView.setCartAmountChangeListener(num -> {
            // The count is stored on the goods object before the listener is called, so the
            // listener receives the updated number.
            goods.setGoodsNum(num);
            if (numberChangeListener != null) {
                numberChangeListener.onGoodsNumberChanged(goods);
            }
        });

        // Fills the goods_price2 format string with the real price turned into a string.
        mTvGoodsPrice.setText(String.format(getString(R.string.goods_price2), "" + goods.getGoodsRealPrice()));
    }

    public void updateStockButtons(GoodsModel goods) {
        // A stock of zero hides both purchase buttons and shows the sold-out label; any other
        // value shows the buttons.
        if (goods.getStockNum() == 0) {
            mTvBuyNow.setVisibility(View.GONE);
            mBtnAddCart.setVisibility(View.GONE);
            mTvSoldOut.setVisibility(View.VISIBLE);
        } else {
            mTvBuyNow.setVisibility(View.VISIBLE);
            mBtnAddCart.setVisibility(View.VISIBLE);
            mTvSoldOut.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.action_close, R.id.btn_add_cart, R.id.iv_add_cart, R.id.iv_call, R.id.iv_collect,
            R.id.tv_buy_now})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_close:
                dismiss();
                break;

            case R.id.btn_add_cart:
                // Sends the current amount and the goods id to the presenter, then starts the fly
                // animation from the goods image to the cart icon straight away, without waiting
                // for the request result.
                presenter.addToCart(mCartAmountView.getCartAmout(), goods.getGoodsId(), true, false);
                AnimUtils.startFlyAnimation(getActivity(), mIvGoodsImg, mIvCart, mConstraintLayout, null);
                break;

            case R.id.iv_add_cart:
                // The dialog is dismissed before the cart activity is started.
                dismiss();
                startActivity(new Intent(getActivity(), CartActivity.class));
                break;

            case R.id.iv_call:
                if (actionListener != null) {
                    actionListener.onCallClick();
                }
                break;

            case R.id.iv_collect:
                if (actionListener != null) {
                    actionListener.onFavoriteClick();
                }
                break;

            case R.id.tv_buy_now:
                // Dismissed first and the host told afterwards, so the buy-now flow starts with
                // this dialog closed.
                dismiss();
                if (actionListener != null) {
                    actionListener.onBuyNowClick();
                }
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Below API 23 the listener is bound here. The Context overload binds it as well, and
        // because binding only assigns a field, running both gives the same result.
        if (Build.VERSION.SDK_INT < 23) {
            bindActionListener(activity);
        }
    }

    @TargetApi(23)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        bindActionListener(context);
    }

    private void bindActionListener(Context context) {
        // A host that does not implement the interface leaves the listener null, and the call,
        // favorite and buy-now clicks then do nothing beyond any dismiss.
        if (context instanceof ChooseNumberActionListener) {
            actionListener = (ChooseNumberActionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference and stops the presenter's work when the fragment leaves its
        // host.
        actionListener = null;
        if (presenter != null) {
            presenter.unsubscribe();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void setPresenter(BookingContract.BookingPresenter presenter) {
        // Throws NullPointerException when the presenter is null.
        this.presenter = $Gson$Preconditions.checkNotNull(presenter);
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
    public void showErrorMessage(String msg) {
        ToastUtils.showToast(getActivity(), msg);
    }

    @Override
    public void showGoodsItem(GoodsModel goods) {
        // Called by the presenter after a successful add; it only shows a success toast and does
        // not read the goods passed in.
        ToastUtils.showToast(getActivity(), R.string.add_to_cart_success);
    }

    public void setOnGoodsNumberChangeListener(OnGoodsNumberChangeListener listener) {
        // Unlike the action listener, this one is not cleared on detach.
        this.numberChangeListener = listener;
    }


    public interface ChooseNumberActionListener {
        void onCallClick();

        void onFavoriteClick();

        void onBuyNowClick();
    }

    public interface OnGoodsNumberChangeListener {
        void onGoodsNumberChanged(GoodsModel goods);
    }
}
