/*
 * Renders a list of InitResult items with the item_recharge_amount layout. The first row gets a
 * fixed local picture, and every later row gets a background plus a remote image. BaseQuickAdapter
 * calls convert for each bound row, which hands the work to the protected bindItem so the per-row
 * logic can be overridden.
 */
package com.belvitia.app.garden.user;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.model.InitResult;

import java.util.List;

public class RechargeListAdapter extends BaseQuickAdapter<InitResult, BaseViewHolder> {

    public RechargeListAdapter(@Nullable List<InitResult> data) {
        super(R.layout.item_recharge_amount, data);
    }

    @Override protected void convert(BaseViewHolder helper, InitResult item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder holder, InitResult init) {
        // BaseViewHolder.setGone takes a visibility flag, so false hides iv_image on row 0 and
        // true shows it on the other rows.
        if (holder.getLayoutPosition() == 0) {
            holder.setGone(R.id.iv_image, false);
            holder.setImageResource(R.id.iv_bg, R.drawable.picture1);
        } else {
            holder.setImageResource(R.id.iv_bg, R.drawable.picture_bg);
            holder.setGone(R.id.iv_image, true);
            // Later rows load getImgUrl into iv_image with 22-pixel rounded corners, and Glide
            // caches both the source and the transformed image on disk.
            Glide.with(mContext)
                    .load(init.getImgUrl())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(22)).diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into((ImageView) holder.getView(R.id.iv_image));
        }
    }
}
