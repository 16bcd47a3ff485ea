/*
 * Binds one GoodsModel per row for HorseListActivity, with the fields and clickable children
 * chosen by the layout id the adapter was built with. convert casts each raw item to GoodsModel,
 * so the list passed to the constructor must hold only GoodsModel objects.
 */
package com.belvitia.app.garden.booking;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.model.GoodsModel;

import java.util.List;

public class HorseListAdapter extends BaseQuickAdapter {
    /**
     * Kept because BaseQuickAdapter is given only the layout id; bindItem compares against it to
     * decide which views exist in the row.
     */
    private int layoutId;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (GoodsModel) item);
    }

    public HorseListAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
        layoutId = layoutResId;
    }

    protected void bindItem(BaseViewHolder helper, GoodsModel item) {
        if (layoutId == R.layout.item_horse_select_layout_v2) {
            // Registering these child ids is what makes the activity's onItemChildClick fire for
            // the details and select buttons.
            helper.addOnClickListener(R.id.action_details)
                    .addOnClickListener(R.id.iv_select);
            RequestOptions options = RequestOptions.bitmapTransform(new MultiTransformation(new CenterCrop(), new RoundedCorners(5)))
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(mContext).load(item.getGoodsMainImgurl()).apply(options).into((ImageView) helper.getView(R.id.iv_horse));
            helper.getView(R.id.iv_select).setSelected(item.isSelected());
            helper.setText(R.id.tv_goods_name, item.getGoodsName());
            helper.setText(R.id.tv_goods_desc, item.getGoodsDescription());
            // Both reserved markers appear only at stockNum 0, the same test selectItem uses to
            // refuse a pick.
            helper.setVisible(R.id.view_reserved, item.getStockNum() == 0);
            helper.setVisible(R.id.tv_reserved, item.getStockNum() == 0);
        } else {
            // This branch binds no description and no view_reserved, and only the hotel layout
            // registers a child click.
            if (layoutId == R.layout.item_hotel_select_layout) {
                helper.addOnClickListener(R.id.action_check_details);
            }
            RequestOptions options = RequestOptions.bitmapTransform(new MultiTransformation(new CenterCrop(), new RoundedCorners(5)))
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(mContext).load(item.getGoodsMainImgurl()).apply(options).into((ImageView) helper.getView(R.id.iv_horse));
            helper.getView(R.id.iv_select).setSelected(item.isSelected());
            helper.setText(R.id.tv_goods_name, item.getGoodsName());
            helper.setVisible(R.id.tv_reserved, item.getStockNum() == 0);
        }
    }
}
