/*
 * Renders scan-to-pay order rows from one layout and picks which fields and view group to fill
 * from the status given at construction. convert hands each item to bindOrder. bindOrder registers
 * the delete and pay buttons for child-click callbacks, then fills either the unpaid group or the
 * paid group.
 */
package com.belvitia.app.garden.user.scantopay;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.model.MyOrderModel;

import java.util.List;
import java.util.Locale;

public class QrOrderListAdapter extends BaseQuickAdapter<MyOrderModel, BaseViewHolder> {

    /**
     * Any status other than 0 or 4 fills no fields and only registers the button callbacks.
     */
    int status;

    @Override
    protected void convert(BaseViewHolder holder, MyOrderModel item) {
        MyOrderModel paidOrderModel = item;
        bindOrder(holder,paidOrderModel);
    }

    public QrOrderListAdapter(@Nullable List<MyOrderModel> data,int status) {
        super(R.layout.fragment_paid_order, data);
        this.status = status;
    }

    protected void bindOrder(BaseViewHolder holder, MyOrderModel item) {
        holder.addOnClickListener(R.id.iv_delete).addOnClickListener(R.id.btn_to_pay);
        switch (status){
            case 0:
                holder.setText(R.id.tv_time_order,item.getAddTime());
                holder.setText(R.id.tv_scan_code_order,item.getOrderNo());
                holder.setVisible(R.id.notPayGroup,true);
                break;
            case 4:
                holder.setText(R.id.tv_scan_code_number,item.getOrderNo());
                holder.setText(R.id.tv_payment_time,item.getPayTime());
                String[] stringArray = holder.getView(R.id.tv_pay_type).getContext().getResources().getStringArray(R.array.pay_method);
                // The pay type is used directly as an index into the pay_method string array.
                holder.setText(R.id.tv_pay_type,stringArray[item.getPayType()]);
                holder.setText(R.id.tv_pay_remarks,item.getOrderContent());
                holder.setVisible(R.id.payGroup,true);
                // One decimal place after a yen sign, e.g. a price of 12.34 shows as ¥12.3.
                holder.setText(R.id.tv_pay_number, String.format(Locale.CHINA, "¥%.1f", item.getOrderPrice()));
                holder.setText(R.id.tv_receiving_side,"示例农庄");
                break;
        }
    }
}
