/*
 * Binds each OrderGoodsModel of an order's details to a goods row showing its image, name,
 * description, contact line and price, plus a status label for some statuses. Goods with catalog
 * id 30 or 31 also get a dishes header with the menu count. They also get an expandable list built
 * from getMenu(), whose open state comes from isShowDishes(). Taps on the dishes title and count
 * are passed to the host as child clicks.
 */
package com.belvitia.app.garden.booking;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.model.OrderGoodsModel;
import com.belvitia.app.garden.utils.DensityUtils;
import com.belvitia.app.garden.utils.GlideImageUtils;

import java.util.List;

public class BookingOrderDetailsAdapter extends BaseQuickAdapter<OrderGoodsModel, BaseViewHolder> {
    public BookingOrderDetailsAdapter(@Nullable List<OrderGoodsModel> data) {
        super(R.layout.item_booking_banquet_order_goods_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, OrderGoodsModel goodsModel) {
        bindGoods(holder, goodsModel);
    }

    protected void bindGoods(BaseViewHolder helper, OrderGoodsModel orderGoodsModel) {
        // Registered on every row, but the two views are shown only for catalog ids 30 and 31, so
        // other rows never deliver these clicks.
        helper.addOnClickListener(R.id.tv_dishes_title).addOnClickListener(R.id.tv_dishes_count);


        LinearLayout llDishesList = helper.getView(R.id.ll_dishes_list);
        TextView tvDishesTitle = helper.getView(R.id.tv_dishes_title);
        TextView tvDishesCount = helper.getView(R.id.tv_dishes_count);
        if (orderGoodsModel.getCatalogId() == 30 || orderGoodsModel.getCatalogId() == 31) {
            Drawable lefH;
            // The arrow follows isShowDishes(): the pack-up icon when the list is open, the
            // dropdown icon when it is closed.
            if (orderGoodsModel.isShowDishes()) {
                lefH = ContextCompat.getDrawable(mContext, R.drawable.lable_packup);
            } else {
                lefH = ContextCompat.getDrawable(mContext, R.drawable.lable_dropdown);
            }
            // 这一步必须要做,否则不会显示.
            lefH.setBounds(0, 0, lefH.getMinimumWidth(), lefH.getMinimumHeight());
            tvDishesCount.setCompoundDrawables(null, null, lefH, null);

            tvDishesTitle.setVisibility(View.VISIBLE);
            tvDishesCount.setVisibility(View.VISIBLE);
            tvDishesCount.setText(orderGoodsModel.getMenuCount() + "");
            // The list is rebuilt on every bind because rows are recycled; a separator line always
            // comes first, then one entry per menu string.
            llDishesList.removeAllViews();
            View lineView = View.inflate(mContext, R.layout.view_dishes_list_line, null);
            llDishesList.addView(lineView);
            llDishesList.setVisibility(orderGoodsModel.isShowDishes() ? View.VISIBLE : View.GONE);

            // One params object is shared by all entries: a 100dp left indent and a top margin of
            // 20 raw pixels, not dp.
            LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            contentParams.setMargins(DensityUtils.dp2px(mContext, 100), 20, 0, 0);
            Drawable pointDrawable = ContextCompat.getDrawable(mContext, R.drawable.point_line);
            // Bounds are set once here, and the same drawable is reused as the left bullet of
            // every entry.
            pointDrawable.setBounds(0, 0, pointDrawable.getMinimumWidth(), pointDrawable.getMinimumHeight());
            // A null menu leaves only the separator line in the list.
            if (orderGoodsModel.getMenu() != null)
                for (String content : orderGoodsModel.getMenu()) {
                    TextView itemView = new TextView(mContext);
                    itemView.setLayoutParams(contentParams);
                    itemView.setSingleLine();
                    itemView.setText(content);
                    itemView.setCompoundDrawables(pointDrawable, null, null, null);
                    itemView.setCompoundDrawablePadding(DensityUtils.dp2px(mContext, 8));
                    llDishesList.addView(itemView);
                }

        } else {
            tvDishesTitle.setVisibility(View.GONE);
            tvDishesCount.setVisibility(View.GONE);
            llDishesList.setVisibility(View.GONE);
        }

        final String[] orderStatus = mContext.getResources().getStringArray(R.array.booking_order_status);
        ImageView imageView = helper.getView(R.id.iv_booking);
        GlideImageUtils.loadBookingImage(mContext, imageView, orderGoodsModel.getCatalogImgurl());
        helper.setText(R.id.tv_name, orderGoodsModel.getCatalogName());
        helper.setText(R.id.tv_desc, orderGoodsModel.getDisplayDesc());
        helper.setText(R.id.tv_name_tel, orderGoodsModel.getNameAndTel());
        helper.setText(R.id.tv_goods_price, String.format(mContext.getString(R.string.goods_price), orderGoodsModel.getTotalPrice() + ""));
        int status = orderGoodsModel.getOrderStatus();
        // Statuses 6, 7 and 9 index the booking_order_status array. Otherwise setVisible hides the
        // label as INVISIBLE, so it keeps its space in the row.
        if (status == 6 || status == 7 || status == 9) {
            helper.setVisible(R.id.tv_goods_status, true);
            helper.setText(R.id.tv_goods_status, orderStatus[status]);
        } else {
            helper.setVisible(R.id.tv_goods_status, false);
        }
    }
}
