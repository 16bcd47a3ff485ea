/*
 * Renders each collected GoodsModel as one item_my_collection row showing its image, name,
 * description, current price and struck-through old price. convert passes every row to bindGoods,
 * which a subclass may override because it is protected and not final.
 */
package com.belvitia.app.garden.user;

import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.model.GoodsModel;

import java.util.List;

public class MyCollectionAdapter extends BaseQuickAdapter<GoodsModel, BaseViewHolder> {

  @Override protected void convert(BaseViewHolder helper, GoodsModel item) {
    bindGoods(helper, item);
  }

  public MyCollectionAdapter(@Nullable List<GoodsModel> data) {
    super(R.layout.item_my_collection, data);
  }

  protected void bindGoods(BaseViewHolder helper, GoodsModel item) {
    // Clicks on the close icon go to the adapter's OnItemChildClickListener instead of the row
    // click.
    helper.addOnClickListener(R.id.iv_close);
    Glide.with(mContext).load(item.getGoodsMainImgurl())
        .apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).centerCrop())
        .into((ImageView) helper.getView(R.id.iv_goods));
    helper.setText(R.id.tv_goods_name, item.getGoodsName());
    helper.setText(R.id.tv_goods_desc, item.getGoodsContent());
    // The price is concatenated into a String before formatting, so the resource's placeholder
    // receives text; a value of 12.5 is inserted as "12.5" inside the goods_price pattern.
    helper.setText(R.id.tv_goods_price,
        String.format(mContext.getString(R.string.goods_price), "" + item.getGoodsRealPrice()));
    TextView tv = helper.getView(R.id.tv_goods_original_price);
    // Strike-through is added to the existing paint flags. It is set on each
    // bind, so recycled rows keep it.
    tv.getPaint().setFlags(tv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    helper.setText(R.id.tv_goods_original_price,
        String.format(mContext.getString(R.string.goods_price), "" + item.getGoodsOldPrice()));
  }
}
