/*
 * Binds each goods row of an order: image, name, description, formatted price, quantity, a divider
 * and a status label. The list given to the constructor is the backing data, and items are cast to
 * OrderGoodsModel, so every element must be one.
 */
package com.belvitia.app.garden.mall;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.model.OrderGoodsModel;
import com.belvitia.app.garden.utils.GlideImageUtils;

import java.util.List;

public class OrderDetailsAdapter extends BaseQuickAdapter {

  @Override protected void convert(BaseViewHolder helper, Object item) {
    bindGoods(helper, (OrderGoodsModel) item);
  }

  public OrderDetailsAdapter(@Nullable List data) {
    super(R.layout.item_order_goods_layout, data);
  }


  protected void bindGoods(BaseViewHolder helper, OrderGoodsModel goods) {

    GlideImageUtils.loadGoodsImage(mContext, helper.getView(R.id.iv_goods),
        goods.getGoodsMainImgurl());
    helper.setText(R.id.tv_goods_name, goods.getGoodsName());
    helper.setText(R.id.tv_goods_desc, goods.getGoodsContent());
    helper.setText(R.id.tv_goods_price,
        String.format(mContext.getString(R.string.goods_price), goods.getGoodsRealPrice() + ""));
    helper.setText(R.id.tv_goods_count, "×" + goods.getGoodsNum());
    // The divider is hidden only for the row at the last adapter position, so the final item has
    // no trailing line.
    helper.setVisible(R.id.view_line, helper.getLayoutPosition() != getItemCount() - 1);

    String[] statusNames = mContext.getResources().getStringArray(R.array.order_status);
    int orderStatus = goods.getOrderStatus();
    // Only statuses 6, 7 and 9 get a label, taken from order_status by the raw status; for
    // example, status 7 shows entry 7. All other goods hide the label.
    if (orderStatus == 6 || orderStatus == 7 || orderStatus == 9) {
      helper.setVisible(R.id.tv_goods_status, true);
      helper.setText(R.id.tv_goods_status, statusNames[orderStatus]);
    } else {
      helper.setVisible(R.id.tv_goods_status, false);
    }
  }
}
