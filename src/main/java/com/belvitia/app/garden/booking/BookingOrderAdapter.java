/*
 * Renders one order card per MyOrderModel: the order number, a status label, the goods count, the
 * price, the action buttons allowed for the status, and one nested row per goods item. The status
 * number doubles as an index into the booking_order_status array. That index is used for the order
 * itself and for goods whose own status is 6, 7 or 9. Button taps are registered as child clicks,
 * so the hosting screen handles them.
 */
package com.belvitia.app.garden.booking;

import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.listener.ImageItemClickListener;
import com.belvitia.app.garden.model.MyOrderModel;
import com.belvitia.app.garden.model.OrderGoodsModel;
import com.belvitia.app.garden.utils.GlideImageUtils;

import java.util.List;
import java.util.Locale;

public class BookingOrderAdapter extends BaseQuickAdapter<MyOrderModel, BaseViewHolder> {
    private ImageItemClickListener listener;

    public BookingOrderAdapter(@Nullable List<MyOrderModel> data) {
        super(R.layout.item_order_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MyOrderModel order) {
        bindOrderItem(holder, order);
    }

    protected void bindOrderItem(BaseViewHolder holder, MyOrderModel order) {
        // Registers the three buttons as child clicks, so taps reach the adapter's item child
        // click listener along with the row position.
        holder.addOnClickListener(R.id.action_green).addOnClickListener(R.id.action_gray).addOnClickListener(R.id.action_delete);

        String[] orderStatus = mContext.getResources().getStringArray(R.array.booking_order_status);
        List<OrderGoodsModel> goodsModels = order.getGoodsJsonList();
        holder.setText(R.id.tv_order_id, String.format(mContext.getString(R.string.order_no), order.getOrderNo()));
        // Statuses up to 10 index the status array; larger values show an empty label.
        holder.setText(R.id.tv_order_status, order.getOrderStatus() <= 10 ? orderStatus[order.getOrderStatus()] : "");
        holder.setText(R.id.tv_amount, String.format(mContext.getString(R.string.order_count), goodsModels.size()));
        int status = order.getOrderStatus();
        // setGone shows the view when its flag is true, so the delete button is visible only for
        // statuses 0, 1, 4, 5, 7 and 9; for status 2, for example, it is hidden.
        holder.setGone(R.id.action_delete, status == 0 || status == 1 || status == 4 || status == 5 || status == 7 || status == 9);
        TextView orderPrice = holder.getView(R.id.tv_order_price);
        // Status 0 labels the price as the amount payable, and every other status labels it as the
        // total. For example, a price of 88.0 renders as the label followed by ¥ 88.0 in red.
        if (order.getOrderStatus() != 0) {
            orderPrice.setText(Html.fromHtml(String.format(Locale.CHINA, "合计 ：<font color=" + "#ff1600" + ">¥ %s</font>", "" + order.getOrderPrice())));
        } else {
            orderPrice.setText(Html.fromHtml(String.format(Locale.CHINA, "应付 ：<font color=" + "#ff1600" + ">¥ %s</font>", "" + order.getOrderPrice())));
        }
        // Status 0 shows both buttons, as pay and cancel. Status 4 shows only the green button, as
        // comment. Statuses 1, 2, 5 and 8 hide both buttons.
        switch (order.getOrderStatus()) {
            case 0://待付款
                holder.setGone(R.id.action_green, true);
                holder.setGone(R.id.action_gray, true);
                holder.setText(R.id.action_green, R.string.to_pay);
                holder.setText(R.id.action_gray, R.string.cancel_order);
                break;
            case 1:
                holder.setGone(R.id.action_green, false);
                holder.setGone(R.id.action_gray, false);
                break;
            case 2:
                holder.setGone(R.id.action_green, false);
                holder.setGone(R.id.action_gray, false);
                break;
            case 4:
                holder.setVisible(R.id.action_green, true);
                holder.setGone(R.id.action_gray, false);
                holder.setText(R.id.action_green, R.string.to_comment);
                break;
            case 5:
                holder.setGone(R.id.action_green, false);
                holder.setGone(R.id.action_gray, false);
                break;
            case 8:
                holder.setGone(R.id.action_green, false);
                holder.setGone(R.id.action_gray, false);
                break;
            default:
                holder.setGone(R.id.action_green, false);
                holder.setGone(R.id.action_gray, false);
                break;
        }
        LinearLayout llGoodsLayout = holder.getView(R.id.ll_goods_layout);
        // Rows are recycled, so goods views from a previously bound order are cleared before the
        // current ones are inflated.
        llGoodsLayout.removeAllViews();
        for (int i = 0; i < goodsModels.size(); i++) {
            final OrderGoodsModel goodsModel = goodsModels.get(i);
            View goodsView = LayoutInflater.from(mContext).inflate(R.layout.item_booking_order_goods_layout, null);
            GlideImageUtils.loadBookingImage(mContext, goodsView.findViewById(R.id.iv_booking), goodsModel.getCatalogImgurl());
            ((TextView) goodsView.findViewById(R.id.tv_name)).setText(goodsModel.getCatalogName());
            ((TextView) goodsView.findViewById(R.id.tv_desc)).setText(goodsModel.getDisplayDesc());
            ((TextView) goodsView.findViewById(R.id.tv_name_tel)).setText(goodsModel.getNameAndTel());
            ((TextView) goodsView.findViewById(R.id.tv_goods_price)).setText(String.format(mContext.getString(R.string.goods_price), "" + goodsModel.getTotalPrice()));
            // The divider shows under every goods row except the last; with three goods, rows 0
            // and 1 get a line and row 2 does not.
            goodsView.findViewById(R.id.view_line).setVisibility(i != goodsModels.size() - 1 ? View.VISIBLE : View.GONE);
            int ogStatus = goodsModel.getOrderStatus();
            // Only goods statuses 6, 7 and 9 show their own label, taken from the same status
            // array as the order.
            if (ogStatus == 6 || ogStatus == 7 || ogStatus == 9) {
                goodsView.findViewById(R.id.tv_goods_status).setVisibility(View.VISIBLE);
                ((TextView) goodsView.findViewById(R.id.tv_goods_status)).setText(orderStatus[ogStatus]);
            } else {
                goodsView.findViewById(R.id.tv_goods_status).setVisibility(View.GONE);
            }
            llGoodsLayout.addView(goodsView);
        }
    }

    public void setListener(ImageItemClickListener listener) {
        this.listener = listener;
    }
}
