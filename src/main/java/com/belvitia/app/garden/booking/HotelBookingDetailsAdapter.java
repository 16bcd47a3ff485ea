/*
 * Binds one calendar day (SubscribeModel) per cell. Blank cells show nothing. Real days show the
 * day number, plus either the remaining stock or a full label, on a background shaped by the day's
 * place in the week.
 */
package com.belvitia.app.garden.booking;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.model.SubscribeModel;

public class HotelBookingDetailsAdapter extends BaseQuickAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (SubscribeModel) item);
    }

    protected void bindItem(BaseViewHolder helper, SubscribeModel item) {
        // Empty items are padding cells with a blank day and a hidden count.
        if (item.isEmpty()){
            helper.setText(R.id.tv_day, "");
            helper.setVisible(R.id.tv_booking_num, false);
        }else{
            helper.setText(R.id.tv_day, item.getDay());
            if (item.isEffective()) {
                helper.setTextColor(R.id.tv_day, ContextCompat.getColor(mContext, R.color.colorNormalText));
                helper.setVisible(R.id.tv_booking_num, true);
            } else {
                helper.setTextColor(R.id.tv_day, ContextCompat.getColor(mContext, R.color.colorLightText));
                helper.setVisible(R.id.tv_booking_num, false);
            }
            // The order of tests matters. A first day on a Wednesday gets the left-rounded shape
            // and a Saturday that is not the first day gets the right-rounded one. A first day
            // that is a Saturday, or a last day that is a Sunday, gets both corners, and any other
            // day gets a plain rectangle.
            if (item.isFirstDay() && !item.isSaturday() ||
                    item.isSunday() && !item.isLastDay())
                helper.setBackgroundRes(R.id.tv_booking_num, R.drawable.shape_eee_left_bottom_round);
            else if (item.isLastDay() && !item.isSunday() ||
                    item.isSaturday() && !item.isFirstDay())
                helper.setBackgroundRes(R.id.tv_booking_num, R.drawable.shape_eee_right_bottom_round);
            else if (item.isLastDay() && item.isSunday() ||
                    item.isFirstDay() && item.isSaturday())
                helper.setBackgroundRes(R.id.tv_booking_num, R.drawable.shape_eee_rectangle_round);
            else
                helper.setBackgroundRes(R.id.tv_booking_num, R.drawable.shape_eee_rectangle);
            if (item.isFull()) {
                helper.setTextColor(R.id.tv_booking_num, Color.parseColor("#df443b"));
                helper.setText(R.id.tv_booking_num, R.string.booking_full);
            } else {
                helper.setTextColor(R.id.tv_booking_num, Color.parseColor("#3b88df"));
                // Stock is shown as text, so stockNum 4 becomes "4". Appending "" keeps setText
                // from picking the resource-id overload.
                helper.setText(R.id.tv_booking_num, item.getStockNum() + "");
            }
        }
    }

    protected HotelBookingDetailsAdapter() {
        // Passes layout id 0 to BaseQuickAdapter.
        super(0);
    }
}
