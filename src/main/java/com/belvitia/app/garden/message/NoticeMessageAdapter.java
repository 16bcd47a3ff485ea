/*
 * Renders notice rows from Communal items into item_notices_layout, filling only the time, title
 * and content text views, with no image.
 */
package com.belvitia.app.garden.message;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.main.Communal;

import java.util.List;

public class NoticeMessageAdapter extends BaseQuickAdapter<Communal, BaseViewHolder> {
    public NoticeMessageAdapter(@Nullable List<Communal> data) {
        // The given list, which may be null, becomes the adapter's data.
        super(R.layout.item_notices_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Communal item) {
        // Row binding lives in bindItem, which a subclass can override.
        bindItem(holder, item);
    }

    protected void bindItem(BaseViewHolder holder, Communal item) {
        holder.setText(R.id.tv_time, item.getCreateTime());
        holder.setText(R.id.tv_title, item.getTitle());
        holder.setText(R.id.tv_details, item.getContent());
    }
}
