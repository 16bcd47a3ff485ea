/*
 * Binds each GoodsModel in a list to a cart row with name, formatted price and a quantity stepper,
 * and passes stepper changes upward. convert hands off to convertGoods, which a subclass can
 * override. The stepper is limited to 0–500 and starts at the item's current count. Each change
 * goes to the single optional OnAmountChangeListener field, together with the item and the row's
 * position.
 */
package com.belvitia.app.garden.booking;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.customviews.CartAmountView;
import com.belvitia.app.garden.model.GoodsModel;

import java.util.List;

public class FoodCardDialogAdapter extends BaseQuickAdapter<GoodsModel, BaseViewHolder> {
    /**
     * Null until setAmountChangeListener is called; while null, stepper changes are dropped and
     * the item's count is left untouched.
     */
    private OnAmountChangeListener listener;

    public FoodCardDialogAdapter(@Nullable List<GoodsModel> data) {
        super(R.layout.item_food_cart_dialog_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsModel item) {
        convertGoods(helper, item);
    }

    /**
     * 转换商品列表
     */
    protected void convertGoods(BaseViewHolder helper, final GoodsModel item) {
        helper.setText(R.id.tv_dishes, item.getGoodsName());
        String price = mContext.getString(R.string.goods_price);
        // Appending an empty string turns the price into a string before formatting, so
        // goods_price receives it as a text argument.
        helper.setText(R.id.tv_goods_price, String.format(price, item.getGoodsRealPrice() + ""));
        final CartAmountView cartAmountView = helper.getView(R.id.cart_amount_view);
        cartAmountView.setAmountMin(0);
        cartAmountView.setAmountMax(500);
        cartAmountView.setAmount(item.getGoodsNum());
        cartAmountView.setCartAmountChangeListener((amount) -> {
                    if (listener != null) {
                        // The position is read when the change happens, not captured at bind time,
                        // so rows shifted by earlier removals still report their current index.
                        listener.onAmountChanged(amount, item, helper.getLayoutPosition());
                    }
                }
        );
    }

    public void setAmountChangeListener(OnAmountChangeListener listener) {
        this.listener = listener;
    }

    public interface OnAmountChangeListener {

        void onAmountChanged(int amount, GoodsModel goodsModel, int position);
    }
}
