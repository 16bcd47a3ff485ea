/*
 * Binds one goods record to a row of the home goods list: it loads the main image, fills in name,
 * description, current price and struck-through original price, and sets the add-to-cart and
 * sold-out state from the stock count. Taps on the add-cart icon are handed to the adapter's child
 * click listener, so the host screen handles them.
 */
package com.belvitia.app.garden.mall;

import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.model.GoodsModel;

import java.util.List;

public class GoodsAdapter extends BaseQuickAdapter<GoodsModel, BaseViewHolder> {

    public GoodsAdapter(@Nullable List<GoodsModel> data) {
        super(R.layout.item_home_goods_layout_v2, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsModel item) {
        bindGoodsItem(helper, item);
    }

    protected void bindGoodsItem(BaseViewHolder holder, GoodsModel item) {
        // Registers the add-cart icon so its taps reach the adapter's item child click listener
        // rather than being handled here.
        holder.addOnClickListener(R.id.iv_add_cart);
        Glide.with(mContext)
                .load(item.getGoodsMainImgurl())
                .apply(RequestOptions
                        .diskCacheStrategyOf(DiskCacheStrategy.ALL)
                        .transform(new MultiTransformation(new FitCenter(), new RoundedCorners(5)))
                        .placeholder(R.drawable.shape_placeholder)
                ).into((ImageView) holder.getView(R.id.iv_goods));
        holder.setText(R.id.tv_goods_name, item.getGoodsName());
        holder.setText(R.id.tv_goods_desc, item.getGoodsContent());
        holder.setText(R.id.tv_goods_price, String.format(mContext.getString(R.string.goods_price), "" + item.getGoodsRealPrice()));
        TextView tvOldPrice = holder.getView(R.id.tv_goods_original_price);
        // setFlags replaces every paint flag on this view, leaving only strike-through and
        // anti-aliasing, so the old price is drawn crossed out.
        tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        holder.setText(R.id.tv_goods_original_price, String.format(mContext.getString(R.string.goods_price), "" + item.getGoodsOldPrice()));
        // Any stock count of zero or less disables the icon.
        holder.getView(R.id.iv_add_cart).setEnabled(item.getStockNum() > 0);
        // The divider is hidden only on the last row; with 5 items, the holder at layout position
        // 4 shows no line.
        holder.setVisible(R.id.view_line, holder.getLayoutPosition() != getItemCount() - 1);
        // The sold-out mark shows only when stock is exactly zero.
        holder.setVisible(R.id.iv_sold_out, item.getStockNum() == 0);
    }
}
