/*
 * Shows a bottom-anchored dialog listing cart items, where the user can change each quantity,
 * clear the cart or confirm it. newInstance packs two serializable lists into the arguments.
 * onCreate flags regular items as non-package and package items as package, then merges both into
 * goods, which every later step reads and changes. Fewer than seven items are drawn as inflated
 * rows in a LinearLayout; seven or more use a RecyclerView with FoodCardDialogAdapter. In both
 * paths a zero count removes the item, and a zero total dismisses the dialog with onCartEmpty, so
 * the listener must be supplied through showWithListener.
 */
package com.belvitia.app.garden.booking;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belvitia.app.garden.R;
import com.belvitia.app.garden.customviews.CartAmountView;
import com.belvitia.app.garden.model.GoodsModel;
import com.belvitia.app.garden.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FoodCartDialog extends DialogFragment {

    @BindView(R.id.iv_clear_food_cart)
    ImageView mIvClearFoodCart;
    @BindView(R.id.tv_all_price)
    TextView mTvAllPrice;
    @BindView(R.id.tv_food_cart_confirm)
    TextView mTvFoodCartConfirm;
    @BindView(R.id.tv_food_cart)
    TextView mTvFoodCart;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.container)
    LinearLayout cartContainer;
    private Unbinder unbinder;
    /**
     * Regular items first, then package items, each in argument order; changed in place by
     * quantity updates, row removals and clear.
     */
    private List<GoodsModel> goods = new ArrayList<>();
    private OnCartChangeListener listener;
    private FoodCardDialogAdapter adapter;
    /**
     * Accumulated only in onActivityCreated, starting from 0 for each instance.
     */
    private int totalNum;

    /**
     * Either list may be null; onCreate then skips it.
     */
    public static FoodCartDialog newInstance(ArrayList<GoodsModel> dataDishes, ArrayList<GoodsModel> packageDishes) {
        Bundle args = new Bundle();
        args.putSerializable("extra_list", dataDishes);
        args.putSerializable("packageList", packageDishes);
        FoodCartDialog fragment = new FoodCartDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The listener is stored before show so that it is already set when onCreate checks it.
     */
    public void showWithListener(FragmentManager manager, OnCartChangeListener listener) {
        this.listener = listener;
        show(manager, "dialog");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.dialog_food_cart);
        // Restored after a configuration change, the dialog has lost its listener: it closes, and
        // the picker's cart button opens it again.
        if (listener == null) dismiss();
        if (getArguments() != null) {
            ArrayList<GoodsModel> dataDishes = (ArrayList<GoodsModel>) getArguments().getSerializable("extra_list");
            ArrayList<GoodsModel> packageDishes = (ArrayList<GoodsModel>) getArguments().getSerializable("packageList");
            // setPackage records which argument list each item came from, since the two are merged
            // into goods.
            if (dataDishes != null) {
                for (GoodsModel goodsModels : dataDishes) {
                    goodsModels.setPackage(false);
                }
                goods.addAll(dataDishes);
            }
            if (packageDishes != null) {
                for (GoodsModel goodsModels : packageDishes) {
                    goodsModels.setPackage(true);
                }
                goods.addAll(packageDishes);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Both getDialog and its window can be null, hence the guard. Bottom gravity with full
        // width anchors the window to the screen's bottom edge, and the transparent background
        // lets the layout's own background show.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Window dialogWindow = getDialog().getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
        }
        View view = inflater.inflate(R.layout.dialog_food_cart_catalog, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Chooses the rendering path: for example 6 items give inflated rows in cartContainer,
        // while 7 give the RecyclerView.
        if (goods.size() < 7) {
            cartContainer.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            cartContainer.removeAllViews();
            for (final GoodsModel item : goods) {
                // With a null parent, the layout_ attributes on the item root are not applied;
                // addView below supplies default params.
                final View goodsView = getLayoutInflater().inflate(R.layout.item_food_cart_dialog_layout, null);
                TextView name = goodsView.findViewById(R.id.tv_dishes);
                name.setText(item.getGoodsName());
                TextView price = goodsView.findViewById(R.id.tv_goods_price);
                String priceText = getString(R.string.goods_price);
                price.setText(String.format(priceText, item.getGoodsRealPrice() + ""));
                final CartAmountView cartAmountView = goodsView.findViewById(R.id.cart_amount_view);
                cartAmountView.setAmountMin(0);
                cartAmountView.setAmountMax(500);
                cartAmountView.setAmount(item.getGoodsNum());
                cartAmountView.setCartAmountChangeListener((amount) -> {
                    // The count is updated and the listener told before a zero-count item is
                    // removed, so onCartChanged still sees that item at 0.
                    item.setGoodsNum(amount);
                    listener.onCartChanged(goods);
                    if (item.getGoodsNum() <= 0) {
                        // Removes both the row and the model, so the sum below no longer counts
                        // it.
                        cartContainer.removeView(goodsView);
                        goods.remove(item);
                    }
                    // Recomputed from goods; for example counts 2 and 1, with the second dropping
                    // to 0, leave one item and a total of 2.
                    int totalGoodsNum = 0;
                    for (int i = 0; i < goods.size(); i++) {
                        totalGoodsNum += goods.get(i).getGoodsNum();
                    }
                    // The dialog is dismissed before onCartEmpty fires; the label and refreshTotal
                    // calls below still run on the bound views.
                    if (totalGoodsNum <= 0) {
                        dismiss();
                        listener.onCartEmpty();
                    }
                    mTvFoodCart.setText(String.format(getString(R.string.food_cart_num_title), totalGoodsNum));
                    refreshTotal();
                });
                cartContainer.addView(goodsView);
            }
        } else {
            cartContainer.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // The adapter is built on goods itself, so removing through the adapter also removes
            // from goods.
            adapter = new FoodCardDialogAdapter(goods);
            mRecyclerView.setAdapter(adapter);
            adapter.bindToRecyclerView(mRecyclerView);
            adapter.notifyDataSetChanged();
            if (goods.isEmpty()) {
                adapter.setEmptyView(R.layout.view_cart_empty);
            }
            adapter.setAmountChangeListener((amount, goodsModel, position) -> {
                goodsModel.setGoodsNum(amount);
                listener.onCartChanged(goods);
                if (goodsModel.getGoodsNum() <= 0) {
                    // adapter.remove drops the row at the reported position from the shared list,
                    // so the loop below does not count it.
                    adapter.remove(position);
                }
                int totalGoodsNum = 0;
                for (int i = 0; i < goods.size(); i++) {
                    GoodsModel item = goods.get(i);
                    totalGoodsNum += item.getGoodsNum();
                }
                if (totalGoodsNum <= 0) {
                    dismiss();
                    listener.onCartEmpty();
                }
                mTvFoodCart.setText(String.format(getString(R.string.food_cart_num_title), totalGoodsNum));
                refreshTotal();
            });
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Initial count for the title; only positive counts are added.
        for (int i = 0; i < goods.size(); i++) {
            GoodsModel item = goods.get(i);
            if (item.getGoodsNum() > 0) {
                totalNum = totalNum + item.getGoodsNum();
            }
        }
        mTvFoodCart.setText(String.format(getString(R.string.food_cart_num_title), totalNum));
        refreshTotal();
    }

    @OnClick({R.id.iv_clear_food_cart, R.id.tv_clear_food_cart, R.id.tv_food_cart_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_clear_food_cart:
            case R.id.tv_clear_food_cart:
                // Clearing asks for confirmation first; on confirm, every positive count is set to
                // 0 in place, the list keeps its items, and the dialog dismisses before
                // onCartEmpty.
                DialogUtils.showConfirmDialog(getActivity(), "", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        for (int i = 0; i < goods.size(); i++) {
                            GoodsModel item = goods.get(i);
                            if (item.getGoodsNum() > 0) {
                                item.setGoodsNum(0);
                            }
                        }
                        dismiss();
                        listener.onCartEmpty();
                    }
                });
                break;
            case R.id.tv_food_cart_confirm:
                // The listener receives the live goods list, which no longer holds rows removed at
                // zero, before the dialog closes.
                listener.onCartConfirmed(goods);
                dismiss();
                break;
        }
    }

    /**
     * Sums price times count, and count, over goods; for example 12.5 × 2 plus 8 × 1 gives 33.0
     * and 3.
     */
    private void refreshTotal() {
        double totalPrice = 0.0f;
        int totalGoodsNum = 0;
        for (GoodsModel item : goods) {
            totalPrice += item.getGoodsRealPrice() * item.getGoodsNum();
            totalGoodsNum += item.getGoodsNum();
        }
        // A positive count shows order_now with the count in parentheses; zero shows confirm.
        if (totalGoodsNum > 0) {
            mTvAllPrice.setText(getString(R.string.order_now) + "(" + totalGoodsNum + ")");
        } else {
            mTvAllPrice.setText(R.string.confirm);
        }
        mTvAllPrice.setText(String.format(Locale.CHINA, "", totalPrice));
        mTvFoodCart.setText(String.format(getString(R.string.food_cart_num_title), totalGoodsNum));
    }

    /**
     * onCartChanged fires on every quantity change with the live list, onCartEmpty after clear or
     * when the total reaches zero, and onCartConfirmed from the confirm button.
     */
    public interface OnCartChangeListener {

        void onCartEmpty();

        void onCartChanged(List<GoodsModel> goods);

        void onCartConfirmed(List<GoodsModel> goods);
    }
}
