/*
 * Binds each order in the list into a card. The card has a store header and a status label taken
 * from a string array indexed by the order status. It also has a price line, two action buttons
 * and a delete button whose visibility depends on the status, and one inflated sub-row per goods
 * item. Button taps are registered as child clicks, so the hosting list handles them. Row views
 * are recycled, so every bind rewrites the visibility, text and background it uses and rebuilds
 * the goods rows from scratch.
 */
package com.belvitia.app.garden.user;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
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
import com.belvitia.app.garden.utils.DensityUtils;
import com.belvitia.app.garden.utils.GlideImageUtils;

import java.util.List;
import java.util.Locale;

public class MyOrderAdapter extends BaseQuickAdapter<MyOrderModel, BaseViewHolder> {

    private ImageItemClickListener listener;

    public MyOrderAdapter(@Nullable List<MyOrderModel> data) {
        super(R.layout.item_order_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyOrderModel item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, MyOrderModel model) {
        // Registering these ids routes taps on both action buttons and the delete button to the
        // item-child click listener, which tells them apart by view id.
        helper.addOnClickListener(R.id.action_green)
                .addOnClickListener(R.id.action_gray)
                .addOnClickListener(R.id.action_delete);

        // The array is indexed directly by status code, so it needs at least ten entries for the
        // codes 0 to 9 used below.
        String[] orderStatus = mContext.getResources().getStringArray(R.array.order_status);
        List<OrderGoodsModel> goodsList = model.getGoodsJsonList();
        TextView tvStore = helper.getView(R.id.tv_order_id);
        // The icon gets explicit bounds from its own minimum size because setCompoundDrawables,
        // unlike the WithIntrinsicBounds variant, does not size the drawable itself.
        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.store1);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvStore.setCompoundDrawables(drawable, null, null, null);
        tvStore.setCompoundDrawablePadding(DensityUtils.dp2px(mContext, 6));
        tvStore.setText(model.getStoreName());
        int status = model.getOrderStatus();
        // Statuses 0, 1, 4, 5, 7 and 9 show the delete button; setGone removes it from the layout
        // for any other code, for example status 3.
        boolean dealt = status == 0 || status == 1 || status == 4 || status == 5 || status == 7 || status == 9;
        helper.setGone(R.id.action_delete, dealt);
        // Codes above 9 get an empty label instead of indexing past the array.
        helper.setText(R.id.tv_order_status, model.getOrderStatus() <= 9? orderStatus[model.getOrderStatus()]: "");
        helper.setText(R.id.tv_amount, String.format(mContext.getString(R.string.order_count), goodsList.size()));
        TextView tvPrice = helper.getView(R.id.tv_order_price);
        // Only status 0 uses the first label; every other code, unknown ones included, uses the
        // second, and both show the price in red.
        if (model.getOrderStatus() != 0) {
            tvPrice.setText(Html.fromHtml(String.format(Locale.CHINA, "合计 ：<font color=#ff1600>¥ %s</font>", "" + model.getOrderPrice())));
        } else {
            tvPrice.setText(Html.fromHtml(String.format(Locale.CHINA, "应付 ：<font color=#ff1600>¥ %s</font>", "" + model.getOrderPrice())));

        }
        TextView tvGreen = helper.getView(R.id.action_green);
        // Each listed case sets both action buttons because a recycled holder may still show the
        // previous order's buttons. Statuses 3 and 8 share the confirm-receipt button, and 1, 2,
        // 5, 6, 7 and 9 make both invisible, so they keep their space.
        switch (model.getOrderStatus()) {
            // 待付款
            case 0:
                helper.setVisible(R.id.action_green, true);
                helper.setVisible(R.id.action_gray, true);
                tvGreen.setBackgroundResource(R.drawable.button_green3);
                helper.setText(R.id.action_green, R.string.to_pay);
                helper.setText(R.id.action_gray, R.string.cancel_order);
                break;
            case 1:
                helper.setVisible(R.id.action_green, false);
                helper.setVisible(R.id.action_gray, false);
                break;
            // 待收货
            case 3:
            case 8:
                helper.setVisible(R.id.action_green, true);
                helper.setVisible(R.id.action_gray, false);
                tvGreen.setBackgroundResource(R.drawable.button_green4);
                helper.setText(R.id.action_green, R.string.confirm_receipt);
                break;
            // 待评价
            case 4:
                helper.setVisible(R.id.action_green, true);
                helper.setVisible(R.id.action_gray, false);
                tvGreen.setBackgroundResource(R.drawable.button_green2);
                helper.setText(R.id.action_green, R.string.to_comment);
                break;
            case 2:
            case 5:
            case 6:
            case 7:
            case 9:
                helper.setVisible(R.id.action_green, false);
                helper.setVisible(R.id.action_gray, false);
                break;
        }

        LinearLayout goodsLayout = helper.getView(R.id.ll_goods_layout);
        // A recycled holder still holds the goods rows of the order it showed before, and without
        // clearing them the rows would pile up.
        goodsLayout.removeAllViews();

        for (int i = 0; i < goodsList.size(); i++) {
            OrderGoodsModel goods = goodsList.get(i);
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_order_goods_layout, null);
            GlideImageUtils.loadGoodsImage(mContext, view.findViewById(R.id.iv_goods),
                    goods.getGoodsMainImgurl());
            ((TextView) view.findViewById(R.id.tv_goods_name)).setText(goods.getGoodsName());
            ((TextView) view.findViewById(R.id.tv_goods_desc)).setText(goods.getGoodsContent());
            ((TextView) view.findViewById(R.id.tv_goods_price)).setText(String.format(mContext.getString(R.string.goods_price), goods.getGoodsRealPrice() + ""));
            ((TextView) view.findViewById(R.id.tv_goods_count)).setText("×" + goods.getGoodsNum());
            // Only the last row drops its divider: with three goods, rows 0 and 1 keep it and row
            // 2 hides it.
            view.findViewById(R.id.view_line).setVisibility(i == goodsList.size() - 1? View.GONE: View.VISIBLE);
            int itemStatus = goods.getOrderStatus();
            // A goods row shows its own status only for codes 6, 7 and 9, using the same status
            // array as the card header.
            if (itemStatus == 6 || itemStatus == 7 || itemStatus == 9) {
                view.findViewById(R.id.tv_goods_status).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.tv_goods_status)).setText(orderStatus[itemStatus]);
            } else {
                view.findViewById(R.id.tv_goods_status).setVisibility(View.GONE);
            }
            goodsLayout.addView(view);
        }
    }

    public void setListener(ImageItemClickListener listener) {
        this.listener = listener;
    }

}
