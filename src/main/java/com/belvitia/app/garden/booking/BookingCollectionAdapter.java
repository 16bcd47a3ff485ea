/*
 * Fills each row of a list of GoodsCatalogModel items with a rounded, cropped image and the item's
 * name and description, and makes the row's close icon clickable. convert casts each item before
 * handing it to convertCollection, so the list must hold only that type.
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
import com.belvitia.app.garden.model.GoodsCatalogModel;

import java.util.List;

public class BookingCollectionAdapter extends BaseQuickAdapter {

    public BookingCollectionAdapter(@Nullable List<GoodsCatalogModel> data) {
        super(R.layout.item_booking_collect_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        convertCollection(holder, (GoodsCatalogModel) item);
    }

    protected void convertCollection(BaseViewHolder holder, GoodsCatalogModel collection) {
        // Registers the close icon as a child click target, so taps on it are reported through the
        // adapter's item-child click listener.
        holder.addOnClickListener(R.id.iv_close);
        Glide.with(mContext)
                .load(collection.getCatalogImgurl())
                .apply(RequestOptions.bitmapTransform(new MultiTransformation(new RoundedCorners(12), new CenterCrop()))
                    .diskCacheStrategy(DiskCacheStrategy.ALL))
                .into((ImageView) holder.getView(R.id.iv_booking));
        holder.setText(R.id.tv_goods_name, collection.getCatalogName());
        holder.setText(R.id.tv_goods_desc, collection.getCatalogDesc());
    }
}
