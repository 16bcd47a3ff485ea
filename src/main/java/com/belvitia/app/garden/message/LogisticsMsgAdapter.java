/*
 * Fills one logistics message row with its time, title, content text, a fixed arrow icon and an
 * image loaded from the item's URL. The activity passes in its data list and calls
 * notifyDataSetChanged when that list changes.
 */
package com.belvitia.app.garden.message;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.main.Communal;

import java.util.List;

public class LogisticsMsgAdapter extends BaseQuickAdapter<Communal, BaseViewHolder> {
	/**
	 * Takes a raw List with the fixed item layout; the activity passes its List<Communal>.
	 */
	public LogisticsMsgAdapter(@Nullable List data) {
		super(R.layout.item_logistics_msg_layout, data);
	}

	@Override
	protected void convert(BaseViewHolder holder, Communal communal) {
		TextView tvTime = holder.getView(R.id.tv_time);
		tvTime.setText(communal.getCreateTime());
		TextView tvTitle = holder.getView(R.id.tv_title);
		tvTitle.setText(communal.getTitle());
		TextView tvDetails = holder.getView(R.id.tv_details);
		tvDetails.setText(communal.getContent());
		ImageView ivArrows = holder.getView(R.id.iv_arrows);
		// Every row shows the same arrow drawable, whatever the item holds.
		ivArrows.setImageResource(R.drawable.arrow_small);
		ImageView ivLogistics = holder.getView(R.id.iv_logistics);
		// Glide loads the image using the adapter's context, keeps both the source and the
		// transformed image in its disk cache, and crops it to fill the view.
		Glide.with(mContext)
				.load(communal.getImg())
				.apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL).centerCrop())
				.into(ivLogistics);
	}
}
