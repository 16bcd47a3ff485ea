/*
 * Renders goods rows for a quick-adapter list. convert hands each GoodsModel to bindGoods, which
 * fills the image, name, description, sales count and both prices, strikes through the old price
 * and reflects stock on the add-to-cart button. Clicks on that button go to the adapter's
 * child-click listener; they are not handled here.
 */
package com.belvitia.app.garden.mall;

import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.model.GoodsModel;
import com.belvitia.app.garden.utils.GlideImageUtils;

import java.util.List;

public class MallAdapter extends BaseQuickAdapter<GoodsModel, BaseViewHolder> {

	public MallAdapter(@Nullable List<GoodsModel> data) {
		super(R.layout.item_mall_v2, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, GoodsModel item) {
		bindGoods(helper, item);
	}

	protected void bindGoods(BaseViewHolder helper, GoodsModel item) {
		// Registering the id routes taps on the cart icon to the adapter's item-child click
		// listener instead of the row click.
		helper.addOnClickListener(R.id.iv_add_cart);
		// The divider is hidden only when the holder's layout position equals the data count; for
		// a three-item list that is position 3.
		helper.setVisible(R.id.view_line, helper.getLayoutPosition() != mData.size());

		GlideImageUtils.loadGoodsImage(mContext, helper.getView(R.id.iv_goods), item.getGoodsMainImgurl());
		helper.setText(R.id.tv_goods_name, item.getGoodsName());
		helper.setText(R.id.tv_goods_desc, item.getGoodsContent());
		helper.setText(R.id.tv_sales_volume, "已售" + item.getGoodsSalesVolume() + "份");
		helper.setText(R.id.tv_goods_price, String.format(mContext.getString(R.string.goods_price), "" + item.getGoodsRealPrice()));
		helper.setText(R.id.tv_goods_original_price, String.format(mContext.getString(R.string.goods_price), "" + item.getGoodsOldPrice()));

		TextView textView = helper.getView(R.id.tv_goods_original_price);
		// setFlags replaces all of the paint's flags, so anti-aliasing is listed again beside the
		// strike-through.
		textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

		// A stock of 0 both disables the button and shows the sold-out badge; any other value,
		// negative ones included, keeps the button enabled and the badge hidden.
		helper.getView(R.id.iv_add_cart).setEnabled(item.getStockNum() != 0);
		helper.setVisible(R.id.iv_sold_out, item.getStockNum() == 0);
	}

}
