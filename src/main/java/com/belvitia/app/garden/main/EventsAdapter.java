/*
 * RecyclerView adapter that draws each Events item into an item_events_layout row: a disk-cached
 * image with rounded corners, plus vertical padding that depends on where the row sits.
 * BaseQuickAdapter calls convert for every bound row, and convert hands the work to the protected
 * bindEvent.
 */
package com.belvitia.app.garden.main;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.model.Events;
import com.belvitia.app.garden.utils.DensityUtils;

import java.util.List;

public class EventsAdapter extends BaseQuickAdapter<Events, BaseViewHolder> {

    public EventsAdapter(@Nullable List<Events> dataList) {
        super(R.layout.item_events_layout, dataList);
    }

    @Override
    protected void convert(BaseViewHolder helper, Events item) {
        bindEvent(helper, item);
    }

    protected void bindEvent(BaseViewHolder holder, Events item) {
        // 17dp converted to pixels for the current screen density; every row gets it as top
        // padding.
        int dp17 = DensityUtils.dp2px(mContext, 17);
        // extra bottom padding only on the last item
        holder.getView(R.id.container).setPadding(0, dp17, 0,
                holder.getLayoutPosition() == getItemCount() - 1 ? dp17 : 0);
        // DiskCacheStrategy.ALL keeps both the source and the transformed image; RoundedCorners
        // takes its radius in pixels, not dp, and the placeholder drawable also serves as the
        // error image.
        Glide.with(mContext)
                .load(item.getActivityMainImg())
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)
                        .transform(new RoundedCorners(12))
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder))
                .into((ImageView) holder.getView(R.id.iv_event));
    }
}
