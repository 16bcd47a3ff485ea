package com.belvitia.app.garden.main;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.c.b.i;
import com.bumptech.glide.c.d.a.t;
import com.bumptech.glide.c_2;
import com.bumptech.glide.f.g;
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
        int dp17 = DensityUtils.dp2px(mContext, 17);
        // extra bottom padding only on the last item
        holder.getView(R.id.container).setPadding(0, dp17, 0,
                holder.getLayoutPosition() == getItemCount() - 1 ? dp17 : 0);
        c_2.c(mContext)
                .a(item.getActivityMainImg())
                .a(g.a(i.a)
                        .b(new t(12))
                        .a(R.drawable.ic_placeholder)
                        .c(R.drawable.ic_placeholder))
                .a((ImageView) holder.getView(R.id.iv_event));
    }
}
