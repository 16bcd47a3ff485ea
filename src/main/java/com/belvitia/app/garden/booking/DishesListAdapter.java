/*
 * Binds GoodsModel rows of the dish list, showing the image, name, sales count and price. Each row
 * shows either an add button, when its count is 0 or below, or a CartAmountView stepper, when the
 * count is above 0. Count changes are written into the GoodsModel objects or left to the amount
 * listener, and both optional listeners let the owner refresh the overall cart.
 */
package com.belvitia.app.garden.booking;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.customviews.CartAmountView;
import com.belvitia.app.garden.model.GoodsModel;

import java.util.List;
import java.util.Locale;

public class DishesListAdapter extends BaseQuickAdapter<GoodsModel, BaseViewHolder> {
    /**
     * Only the value 1 shows the details button; the fragment passes its tab index here.
     */
    private int viewMode;
    private OnAddClickListener addClickListener;
    private OnAmountChangeListener amountChangeListener;

    public void setAddClickListener(OnAddClickListener addClickListener) {
        this.addClickListener = addClickListener;
    }

    public void setAmountChangeListener(OnAmountChangeListener amountChangeListener) {
        this.amountChangeListener = amountChangeListener;
    }

    public interface OnAddClickListener {
        void onAddClick(View view);
    }

    public interface OnAmountChangeListener {
        void onAmountChanged(int amount, GoodsModel goods, int position);
    }

    public DishesListAdapter(@Nullable List<GoodsModel> data, int viewMode) {
        super(R.layout.item_dishes_layout, data);
        this.viewMode = viewMode;
    }

    @Override
    protected void convert(BaseViewHolder holder, GoodsModel goods) {
        bindItem(holder, goods);
    }

    protected void bindItem(BaseViewHolder holder, GoodsModel goods) {
        holder.setVisible(R.id.action_details, viewMode == 1);
        holder.addOnClickListener(R.id.action_details);
        Glide.with(mContext)
                .load(goods.getGoodsMainImgurl())
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL).centerCrop())
                .into((ImageView) holder.getView(R.id.iv_dishes));
        holder.setText(R.id.tv_dishes_name, goods.getGoodsName());
        // The sales text is built by concatenation, so String.format receives no format arguments.
        holder.setText(R.id.tv_sales_volume, String.format(Locale.CHINA, "已售"+goods.getGoodsSalesVolume()+"份"));
        holder.setText(R.id.tv_dishes_price, String.format(mContext.getString(R.string.goods_price), "" + goods.getGoodsRealPrice()));
        holder.setVisible(R.id.action_add, goods.getGoodsNum() <= 0);
        holder.setVisible(R.id.cart_amount_view, goods.getGoodsNum() > 0);
        // Looks the item up by layout position in the current data, which may be a filtered
        // subset; the same GoodsModel object also sits in the fragment's full list, so setting its
        // count to 1 flips the row to the stepper on refresh.
        holder.getView(R.id.action_add).setOnClickListener(v -> {
            GoodsModel gm = mData.get(holder.getLayoutPosition());
            gm.setGoodsNum(1);
            gm.setSelected(true);
            if (addClickListener != null) {
                addClickListener.onAddClick(v);
                notifyDataSetChanged();
            }
            notifyDataSetChanged();
        });
        CartAmountView amountView = holder.getView(R.id.cart_amount_view);
        // The stepper is limited to 0..500 and does not write the count into goods itself; the
        // registered amount listener must do that.
        amountView.setAmountMin(0);
        amountView.setAmountMax(500);
        amountView.setAmount(goods.getGoodsNum());
        amountView.setCartAmountChangeListener(amount -> {
            if (amountChangeListener != null) {
                amountChangeListener.onAmountChanged(amount, goods, holder.getLayoutPosition());
            }
        });
    }
}
