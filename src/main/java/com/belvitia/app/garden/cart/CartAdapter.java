/*
 * Binds each GoodsModel of the cart list into a swipeable row. Stock state decides the badge and
 * whether the select icon is usable. Taps are reported through child-click ids, and quantity
 * changes and an emptied quantity go to the two listeners the fragment sets. itemManager records
 * bound rows so openItem and closeAllItems can reach them.
 */
package com.belvitia.app.garden.cart;

import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.implments.SwipeItemMangerImpl;
import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;
import com.daimajia.swipe.interfaces.SwipeItemMangerInterface;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.customviews.CartAmountView;
import com.belvitia.app.garden.model.GoodsModel;
import com.belvitia.app.garden.utils.GlideImageUtils;

import java.util.List;

/**
 * 菜匣列表的数据适配器
 */
public class CartAdapter extends BaseItemDraggableAdapter implements SwipeAdapterInterface, SwipeItemMangerInterface {

    protected SwipeItemMangerImpl itemManager = new SwipeItemRecyclerMangerImpl(this);

    private OnAmountChangeListener amountChangeListener;
    private CartAmountView.OnAmountEmptyListener removeListener;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The adapter is untyped, so each item is cast here; anything but a GoodsModel in the list
        // throws ClassCastException.
        bindItem(helper, (GoodsModel) item);
    }

    public CartAdapter(@Nullable List data) {
        super(R.layout.item_cart_layout, data);
    }


    /**
     * 绑定数据
     */
    protected void bindItem(BaseViewHolder helper, GoodsModel item) {

        // Only ids registered here reach the child click listener that the fragment sets.
        helper.addOnClickListener(R.id.iv_select)// 选择
                .addOnClickListener(R.id.iv_delete)// 删除
                .addOnClickListener(R.id.action_delete)// 删除
                .addOnClickListener(R.id.container);// 商品详情

        final int layoutPosition = helper.getLayoutPosition();
        // Hides the divider on the last row; for example, with four items the row at position 3
        // has no line.
        helper.setVisible(R.id.view_line, layoutPosition != getItemCount() - 1); //不是最后一项就显示

        SwipeLayout swipeLayout = helper.getView(R.id.swipelayout);
        swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);

        // Registers the row's SwipeLayout, found through getSwipeLayoutResourceId, at its current
        // position so openItem and closeAllItems can reach it.
        itemManager.bind(helper.itemView, helper.getLayoutPosition());

        // Branches are checked in order, so an off-shelf item shows the off-shelf image even if
        // also sold out. Every branch sets both badges because reused rows would otherwise keep
        // another item's badge.
        if (item.isUnderTheShelf()) {// 商品下架
            helper.setVisible(R.id.iv_soldout, true);
            helper.setImageResource(R.id.iv_soldout, R.drawable.offthesale);
            helper.setVisible(R.id.tv_low_stocks, false);

        } else if (item.isSoldout()) {// 缺货
            helper.setVisible(R.id.iv_soldout, true);
            helper.setImageResource(R.id.iv_soldout, R.drawable.soldout);
            helper.setVisible(R.id.tv_low_stocks, false);

        } else if (item.getStockNum() < item.getGoodsNum()) {// 库存小于数量
            // With stock 2 and quantity 5 the row shows "仅剩2件".
            helper.setVisible(R.id.tv_low_stocks, true);
            helper.setText(R.id.tv_low_stocks, "仅剩" + item.getStockNum() + "件");
            helper.setVisible(R.id.iv_soldout, false);

        } else {
            helper.setVisible(R.id.iv_soldout, false);
            helper.setVisible(R.id.tv_low_stocks, false);
        }

        GlideImageUtils.loadGoodsImage(mContext, helper.getView(R.id.iv_goods), item.getGoodsMainImgurl());
        helper.setText(R.id.tv_goods_name, item.getGoodsName());
        helper.setText(R.id.tv_goods_desc, item.getGoodsContent());
        helper.setText(R.id.tv_goods_price, String.format(mContext.getString(R.string.goods_price), item.getGoodsRealPrice() + ""));
        helper.setText(R.id.tv_goods_original_price, String.format(mContext.getString(R.string.goods_price), item.getGoodsOldPrice() + ""));
        ((TextView) helper.getView(R.id.tv_goods_original_price)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        helper.setText(R.id.tv_goods_total_price, String.format(mContext.getString(R.string.goods_price), item.getTotalPrice() + ""));

        // 勾选
        ImageView iv = helper.getView(R.id.iv_select);
        // Enabled for any item on sale, but the branch below disables it again when stock is below
        // the quantity; for example, stock 2 and quantity 5 give a disabled, unselected image.
        iv.setEnabled(!item.isSoldout() && !item.isUnderTheShelf());
        iv.setSelected(item.isSelected() && item.getStockNum() > 0);
        if (!item.isUnderTheShelf() && !item.isSoldout() && item.getStockNum() >= item.getGoodsNum()) {
            iv.setImageResource(R.drawable.shopping_cart_selector);
        } else {
            iv.setImageResource(R.drawable.unselected);
            iv.setEnabled(false);
        }

        // 项目数量
        CartAmountView caView = helper.getView(R.id.cart_amount_view);
        caView.setAmount(item.getGoodsNum());
        caView.setAmountMax(item.getStockNum());
        // Listeners are replaced on every bind so they capture this row's item. The position is
        // read when the callback fires, not at bind time, so it stays right after rows above are
        // removed.
        caView.setCartAmountChangeListener(amount -> {
            if (amountChangeListener != null) {
                amountChangeListener.onAmountChanged(amount, item, helper.getLayoutPosition());
            }
        });
        // The position passed in is ignored in favour of the holder's current layout position.
        caView.setCartEmptyListener(position -> {
            if (removeListener != null) {
                removeListener.onAmountEmpty(helper.getLayoutPosition());
            }
        });
    }

    public void setRemoveListener(CartAmountView.OnAmountEmptyListener removeListener) {
        this.removeListener = removeListener;
    }

    public void setAmountChangeListener(OnAmountChangeListener amountChangeListener) {
        this.amountChangeListener = amountChangeListener;
    }

    public void openItem(int position) {
        itemManager.openItem(position);
    }

    public void closeAllItems() {
        itemManager.closeAllItems();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same SwipeLayout id, which the swipe manager uses to find the layout
        // in each row.
        return R.id.swipelayout;
    }

    /**
     * Receives the new amount, the row's model and its current position.
     */
    public interface OnAmountChangeListener {
        /**
         * 数量改变
         */
        void onAmountChanged(int number, GoodsModel item, int position);
    }
}
