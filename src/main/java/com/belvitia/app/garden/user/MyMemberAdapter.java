/*
 * Renders the grouped member list as an expandable RecyclerView adapter with three item types.
 * Type 0 is a MemberSort group header; types 1 and 2 are member rows that share one layout. A
 * group header shows a grade badge, a title, a member count and an arrow, and tapping it toggles
 * its sub-items through the base adapter's expand and collapse. A member row shows a user's
 * avatar, name and phone, or, for a footer placeholder, only the content text.
 */
package com.belvitia.app.garden.user;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.model.MemberSort;
import com.belvitia.app.garden.model.UserInfo;
import com.belvitia.app.garden.utils.GlideImageUtils;

import java.util.List;

public class MyMemberAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public MyMemberAdapter(@Nullable List<MultiItemEntity> data) {
        super(data);
        // Registers the layout for each item type; every item's type must be 0, 1 or 2 for it to
        // be drawn with one of these layouts.
        addItemType(0, R.layout.item_member_sort_layout);
        addItemType(1, R.layout.item_member_layout);
        addItemType(2, R.layout.item_member_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        convertEntity(helper, item);
    }

    protected void convertEntity(BaseViewHolder holder, MultiItemEntity productItem) {

        // The branch is chosen by the holder's view type rather than by inspecting the item, so
        // the casts below assume type 0 is MemberSort and types 1 and 2 are UserInfo.User; a
        // mismatch throws ClassCastException.
        int type = holder.getItemViewType();
        switch (type) {
            case 0:
                MemberSort product = (MemberSort) productItem;
                // Only grades 1 and 2 set a badge, so for any other grade a recycled header keeps
                // the image it showed last.
                if (product.getGrade() == 1) {
                    holder.setImageResource(R.id.iv_member_tag, R.drawable.vip1);
                }
                if (product.getGrade() == 2) {
                    holder.setImageResource(R.id.iv_member_tag, R.drawable.vip2);
                }
                holder.setText(R.id.tv_title, product.getTitle());
                // a lone footer item means the group has no members
                int count = product.getSubItems() != null ? product.getSubItems().size() : 0;
                // A grade that came back empty holds only the footer MyMemberFragment adds, so a
                // size of 1 becomes 0 and the header reads "( 0 )"; a group with three users reads
                // "( 3 )".
                if (count == 1
                        && product.getSubItems().get(0).isFooter()) {
                    count = 0;
                }
                holder.setText(R.id.tv_count, "( " + count + " )");
                // The selected state drives the arrow's expanded look and is refreshed on every
                // bind because holders are reused.
                holder.getView(R.id.iv_arrow).setSelected(product.isExpanded());
                holder.itemView.setOnClickListener(v -> {
                    // The position is read at click time rather than bind time, because expanding
                    // or collapsing a group shifts the rows below it after binding.
                    int pos = holder.getAdapterPosition();
                    if (product.isExpanded()) {
                        collapse(pos);
                    } else {
                        expand(pos);
                    }
                });
                break;
            case 1:
                UserInfo.User user = (UserInfo.User) productItem;
                // Every visibility is set in both branches because a recycled row may last have
                // shown the other kind of item.
                if (user.isFooter()) {
                    holder.setVisible(R.id.tv_content, true);
                    holder.setVisible(R.id.iv_avatar, false);
                    holder.setVisible(R.id.tv_user_name, false);
                    holder.setVisible(R.id.tv_user_phone, false);
                } else {
                    GlideImageUtils.loadLoginImage(mContext, holder.getView(R.id.iv_avatar),
                            user.getHeadimgLocation());
                    holder.setText(R.id.tv_user_name, user.getUserName());
                    holder.setText(R.id.tv_user_phone, user.getMobilePhone());
                    holder.setVisible(R.id.tv_content, false);
                    holder.setVisible(R.id.iv_avatar, true);
                    holder.setVisible(R.id.tv_user_name, true);
                    holder.setVisible(R.id.tv_user_phone, true);
                }
                break;
            // Rendered exactly as type 1, with the same footer and user handling.
            case 2:
                UserInfo.User user2 = (UserInfo.User) productItem;
                if (user2.isFooter()) {
                    holder.setVisible(R.id.tv_content, true);
                    holder.setVisible(R.id.iv_avatar, false);
                    holder.setVisible(R.id.tv_user_name, false);
                    holder.setVisible(R.id.tv_user_phone, false);
                } else {
                    GlideImageUtils.loadLoginImage(mContext, holder.getView(R.id.iv_avatar),
                            user2.getHeadimgLocation());
                    holder.setText(R.id.tv_user_name, user2.getUserName());
                    holder.setText(R.id.tv_user_phone, user2.getMobilePhone());
                    holder.setVisible(R.id.tv_content, false);
                    holder.setVisible(R.id.iv_avatar, true);
                    holder.setVisible(R.id.tv_user_name, true);
                    holder.setVisible(R.id.tv_user_phone, true);
                }
                break;
        }
    }
}
