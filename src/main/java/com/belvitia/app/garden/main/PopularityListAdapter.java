/*
 * Binds each popular goods item into one fixed grid cell layout: image, name, description, sales,
 * current and old price, and stock state. The add-to-cart button is reported through the adapter's
 * child-click callback, and the hosting activity handles it.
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

public class PopularityListAdapter extends BaseQuickAdapter<GoodsModel, BaseViewHolder> {

  public PopularityListAdapter(@Nullable List<GoodsModel> data) {
    // Every row uses the same layout, so there is no multi-type delegate.
    super(R.layout.item_popularity_list_layout, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, GoodsModel item) {
    bindItem(helper, item);
  }

  protected void bindItem(BaseViewHolder holder, GoodsModel model) {
    // Routes taps on the add button to the adapter's OnItemChildClickListener instead of the row
    // click.
    holder.addOnClickListener(R.id.iv_add_cart);

    GlideImageUtils.loadGoodsImage(mContext, holder.getView(R.id.iv_img), model.getGoodsMainImgurl());

    holder.setText(R.id.tv_goods_name, model.getGoodsName());
    holder.setText(R.id.tv_goods_desc, model.getGoodsContent());
    holder.setText(R.id.tv_sales_volume, "" + model.getGoodsSalesVolume() + "");
    // Both prices fill the same goods_price format string. Each number is turned into a String
    // first, so the format receives text.
    holder.setText(R.id.tv_goods_price, String.format(mContext.getString(R.string.goods_price), "" + model.getGoodsRealPrice()));
    holder.setText(R.id.tv_goods_original_price, String.format(mContext.getString(R.string.goods_price), "" + model.getGoodsOldPrice()));
    ((TextView) holder.getView(R.id.tv_goods_original_price)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

    // A stock of 0 disables the add button and shows the sold-out marker. Any non-zero stock
    // enables the button and hides the marker.
    holder.getView(R.id.iv_add_cart).setEnabled(model.getStockNum() != 0);

    holder.setVisible(R.id.iv_sold_out, model.getStockNum() == 0);
  }
}
