/*
 * Shows the message center's category rows. Each MessageData row gives a red-dot or plain icon,
 * chosen by its hasNew flag, along with a detail icon, a title and a short text.
 */
package com.belvitia.app.garden.message;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.model.MessageData;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<MessageData, BaseViewHolder> {

	public MessageAdapter(@Nullable List data) {
		super(R.layout.item_message_layout, data);
	}

	@Override
	protected void convert(BaseViewHolder baseViewHolder, MessageData message) {
		// Hands the work to convertItem, which is protected, so a subclass can change how a row is
		// drawn without overriding convert itself.
		convertItem(baseViewHolder, message);
	}

	protected void convertItem(BaseViewHolder holder, MessageData message) {
		ImageView ivNew = holder.getView(R.id.iv_new);
		// The unread flag picks between two drawable ids; MessageCenterActivity clears the flag
		// and calls notifyItemChanged to swap in the plain icon.
		ivNew.setImageResource(message.isHasNew() ? message.getMsgIcon() : message.getMsgIconNoRedDot());
		ImageView ivDetails = holder.getView(R.id.iv_details);
		// getMsgInfo holds a drawable resource id, not text.
		ivDetails.setImageResource(message.getMsgInfo());
		TextView tvReleaseNew = holder.getView(R.id.release_new);
		tvReleaseNew.setText(message.getMsgTitle());
		TextView tvNewDetails = holder.getView(R.id.new_details);
		tvNewDetails.setText(message.getMsgIntro());
	}


}
