/*
 * Renders selected-activity rows. Each Communal item sets the time, title and content text, a
 * fixed arrow icon, and its picture loaded into iv_generalize.
 */
package com.belvitia.app.garden.message;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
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
        // convert only forwards to bindItem, the step that a subclass can override.
        bindItem(holder, item);
    }

    protected void bindItem(BaseViewHolder holder, Communal item) {
        holder.setText(R.id.tv_time, item.getCreateTime());
        // The item title goes into tv_generalize, not into a view named as a title.
        holder.setText(R.id.tv_generalize, item.getTitle());
        holder.setText(R.id.tv_details, item.getContent());
        holder.setImageResource(R.id.iv_details, R.drawable.arrow_small);
        // The picture is cached on disk in both its source and resized forms, and center-cropped
        // to the bounds of the view.
        Glide.with(mContext).load(item.getImg()).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)
                .centerCrop()).into((ImageView) holder.getView(R.id.iv_generalize));
    }
}
