package com.belvitia.app.garden.booking;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.model.BookingPreModel;

import java.util.List;

/**
 * Shows one booking per row. The remove button's clicks go through the adapter's child click
 * listener.
 */
public class BookingItemAdapter extends BaseQuickAdapter<BookingPreModel, BaseViewHolder> {

    public BookingItemAdapter(@Nullable List<BookingPreModel> data) {
        super(R.layout.view_booking_order, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, BookingPreModel item) {
        bindItem(helper, item);
    }


    protected void bindItem(BaseViewHolder helper, BookingPreModel item) {

        helper.addOnClickListener(R.id.action_remove);

        helper.setText(R.id.tv_name, buildStyledText(4, "姓名 ：" + item.getUserName()));
        helper.setText(R.id.tv_phone_number, buildStyledText(6, "手机号码 ：" + item
                .getBookingTel()));

        helper.setText(R.id.tv_date, buildStyledText(4, "日期 ：" + item.getBookingDate()));

        // The time has no label, so the whole time is drawn in the normal text colour.
        helper.setText(R.id.tv_time, buildStyledText(0, item.getBookingTime()));

        // An empty name or price clears whatever text the recycled view already had.
        if (!TextUtils.isEmpty(item.getBookingName())) {
            helper.setText(R.id.tv_booking_name, buildStyledText(6, item.getBookingName()));
        } else {
            helper.setText(R.id.tv_booking_name, "");
        }

        if (!TextUtils.isEmpty(item.getBookingPrice())) {
            helper.setText(R.id.tv_booking_price, buildStyledText(6, item.getBookingPrice()));
        } else {
            helper.setText(R.id.tv_booking_price, "");
        }


    }

    // the label part is drawn in gray, the rest in the normal text colour
    private SpannableString buildStyledText(int labelLength, String text) {
        // The gray span covers 0 to labelLength-1, so for "姓名 ：" with a length of 4 it covers
        // indexes 0 to 2. The normal colour starts at labelLength, only when the text is longer
        // than that. A length of 0 means there is no label; a text shorter than the label is
        // gray to its end.
        SpannableString ss = new SpannableString(text);
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color
                .colorGray2Text)), 0, Math.min(ss.length(), Math.max(0, labelLength - 1)), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        if (ss.length() > labelLength) {
            ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color
                    .colorNormalText)), labelLength, ss.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return ss;
    }
}
