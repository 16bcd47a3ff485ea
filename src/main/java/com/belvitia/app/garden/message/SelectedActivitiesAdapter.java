package com.belvitia.app.garden.message;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.c.b.i;
import com.bumptech.glide.c_2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.main.Communal;

import java.util.List;

public class SelectedActivitiesAdapter extends BaseQuickAdapter<Communal, BaseViewHolder> {
    public SelectedActivitiesAdapter(@Nullable List<Communal> data) {
        super(R.layout.item_selected_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Communal item) {
        bindItem(holder, item);
    }

    protected void bindItem(BaseViewHolder holder, Communal item) {
        holder.setText(R.id.tv_time, item.getCreateTime());
        holder.setText(R.id.tv_generalize, item.getTitle());
        holder.setText(R.id.tv_details, item.getContent());
        holder.setImageResource(R.id.iv_details, R.drawable.arrow_small);
        c_2.c(mContext).a(item.getImg()).a(com.bumptech.glide.f.g.a(i.a)
                .e()).a((ImageView) holder.getView(R.id.iv_generalize));
    }
}
