/*
 * Draws each PayTypeModel as one row. The row shows a label and a left icon chosen by the model's
 * type, and an indicator whose selected state copies the model's flag. The adapter shows the list
 * it was given. PayDialog changes the selection flags on that list and calls notifyDataSetChanged,
 * so a changed choice reaches every row through convert.
 */
package com.belvitia.app.garden.customviews;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.model.PayTypeModel;

import java.util.List;

public class PayTypeAdapter extends BaseQuickAdapter<PayTypeModel, BaseViewHolder> {
    public PayTypeAdapter(@Nullable List<PayTypeModel> data) {
        super(R.layout.item_pay_type_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PayTypeModel item) {
        bindPayType(helper, item);
    }

    /**
     * convert sends every row here. The method is protected, so a subclass can override the
     * binding.
     */
    protected void bindPayType(BaseViewHolder helper, PayTypeModel item) {
        TextView tvPayType = helper.getView(R.id.tv_pay_type);
        Drawable drawable = null;
        switch (item.getType()) {
            case PayTypeModel.TYPE_WECHAT_PAY:
                tvPayType.setText("微信支付");
                drawable = mContext.getResources().getDrawable(R.drawable.pay_wechat);
                break;
            case PayTypeModel.TYPE_ALIPAY:
                tvPayType.setText("支付宝支付");
                drawable = mContext.getResources().getDrawable(R.drawable.pay_alipay);
                break;
            case PayTypeModel.TYPE_BALANCE:
                tvPayType.setText("余额支付");
                drawable = mContext.getResources().getDrawable(R.drawable.balancepayment);
                break;
            case PayTypeModel.TYPE_DISTRIBUTION:
                tvPayType.setText("佣金支付");
                drawable = mContext.getResources().getDrawable(R.drawable.distributionpayment);
                break;
        }

        // setCompoundDrawables draws nothing unless bounds are set, so the icon is sized to its
        // minimum width and height.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvPayType.setCompoundDrawables(drawable, null, null, null);
        // The indicator's selected state is reapplied on each bind, so recycled rows never keep a
        // stale selection.
        helper.getView(R.id.iv_pay_type).setSelected(item.isSelected());
    }
}
