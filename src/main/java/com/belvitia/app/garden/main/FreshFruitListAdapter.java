/*
 * Fills one row of the fresh fruit list for each GoodsModel. The base adapter calls convert for
 * every visible row, and convert hands the row to bindGoods, which sets the image, name,
 * description, sales count and both prices, then applies the stock rules.
 */
package com.belvitia.app.garden.main;

import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.model.GoodsModel;
import com.belvitia.app.garden.utils.GlideImageUtils;

import java.util.List;

public class FreshFruitListAdapter extends BaseQuickAdapter<GoodsModel, BaseViewHolder> {
	public FreshFruitListAdapter(@Nullable List<GoodsModel> data) {
		super(R.layout.item_fresh_fruit_list_layout, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, GoodsModel item) {
		bindGoods(helper, item);
	}

	protected void bindGoods(BaseViewHolder holder, GoodsModel goods) {
		// Registering the add-cart button as a child click makes taps on it reach the host's
		// item-child listener rather than the row click listener.
		holder.addOnClickListener(R.id.iv_add_cart);
		GlideImageUtils.loadGoodsImage(mContext, holder.getView(R.id.iv_img), goods.getGoodsMainImgurl());
		holder.setText(R.id.tv_goods_name, goods.getGoodsName());
		holder.setText(R.id.tv_goods_desc, goods.getGoodsContent());
		holder.setText(R.id.tv_sales_volume, "已售" + goods.getGoodsSalesVolume() + "份");
		// The price is concatenated into a String first, so the goods_price placeholder receives
		// text, not a number.
		holder.setText(R.id.tv_goods_price,String.format(mContext.getString(R.string.goods_price),  goods.getGoodsRealPrice()+""));
		holder.setText(R.id.tv_goods_original_price,String.format(mContext.getString(R.string.goods_price),  goods.getGoodsOldPrice()+""));
		TextView oldPrice = holder.getView(R.id.tv_goods_original_price);
		// setFlags replaces every paint flag, leaving only strike-through and anti-aliasing on the
		// old price.
		oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		// Only a stock of exactly zero disables the add button and shows the sold-out badge, so
		// any other stock value keeps the button enabled.
		holder.getView(R.id.iv_add_cart).setEnabled(goods.getStockNum() != 0);
		holder.setVisible(R.id.iv_sold_out, goods.getStockNum() == 0);
	}
}
