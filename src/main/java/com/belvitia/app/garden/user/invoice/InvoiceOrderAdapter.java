/*
 * Renders each InvoiceOrder as a list row showing its name, paid price, payment time and
 * invoiceable amount, plus a select icon whose taps go to the item-child click listener.
 */
package com.belvitia.app.garden.user.invoice;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.model.InvoiceOrder;

import java.util.List;
import java.util.Locale;

public class InvoiceOrderAdapter extends BaseQuickAdapter<InvoiceOrder, BaseViewHolder> {

    public InvoiceOrderAdapter(@Nullable List<InvoiceOrder> data) {
        super(R.layout.item_invoice_order_layout, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, InvoiceOrder item) {
        bindOrder(helper, item);
    }

    protected void bindOrder(BaseViewHolder helper, InvoiceOrder item) {
        // Locale.CHINA keeps '.' as the decimal point, and %.1f rounds to one decimal, so a price
        // of 12.34 shows as 12.3 in both amount lines.
        helper.setText(R.id.tv_amount,
                String.format(Locale.CHINA, "订单实付金额￥%.1f", item.getOrderPrice()));
        helper.setText(R.id.tv_order_time,
                String.format(Locale.CHINA, "订单支付时间：%s",
                        item.getPayTimeFormatSubMinute()));
        helper.setText(R.id.tv_invoice_money,
                String.format(Locale.CHINA, "可开发票金额￥%.1f", item.getOrderPrice()));
        helper.setText(R.id.tv_title, item.getOrderName());
        helper.addOnClickListener(R.id.iv_select);
        // The icon reflects the item's select flag, which the fragment changes before refreshing
        // the list.
        helper.setImageResource(R.id.iv_select,
                item.isSelect() ? R.drawable.shoppingcart_selected : R.drawable.shopping_cart_selector);

    }
}
