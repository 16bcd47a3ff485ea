/*
 * Binds each DistributionRecord to one row of item_capital_change_v2 as five "label : value"
 * lines. In each line the label is tinted gray and the value the normal text color. The adapter's
 * convert hook hands every row to bindRecord. bindRecord builds each line with createLabelSpan and
 * passes the label's length, so the coloring splits at the right place.
 */
package com.belvitia.app.garden.user;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.model.DistributionRecord;

import java.util.List;

public class CapitalChangeAdapter extends BaseQuickAdapter<DistributionRecord, BaseViewHolder> {
    public CapitalChangeAdapter(@Nullable List<DistributionRecord> data) {
        super(R.layout.item_capital_change_v2, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DistributionRecord item) {
        bindRecord(helper, item);
    }

    protected void bindRecord(final BaseViewHolder helper, final DistributionRecord item) {
        // "购买人 : " is six characters: three characters, a space, a colon and a space. The
        // four-character labels below are one longer, which is why they pass labelLength + 1.
        final int labelLength = 6;
        // String concatenation turns a null name into "null", so the text always runs past the
        // label and gets a value span.
        SpannableString userName = createLabelSpan(labelLength, "购买人 : " + item.getFromUserName());
        helper.setText(R.id.tv_name, userName)
                .setText(R.id.tv_distribution_amount, createLabelSpan(labelLength + 1, "分销金额 : " + item.getDistributionFee()))
                .setText(R.id.tv_goods_amount, createLabelSpan(labelLength + 1, "商品金额 : " + item.getOrderPrice()))
                .setText(R.id.tv_ratio, createLabelSpan(labelLength + 1, "分销比率 : " + item.getRatio()))
                .setText(R.id.tv_date, createLabelSpan(labelLength + 1, "分销日期 : " + item.getDistributionDate()));

    }

    // Label part in gray, value part after the label in the normal text color
    private SpannableString createLabelSpan(int labeLenght, String text) {
        SpannableString spannableString = new SpannableString(text);
        // The gray span ends at labeLenght - 1, so the trailing space stays uncolored. For length
        // 6 it covers indices 0 to 4, and index 5, the space, is left out.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorGray2Text)),
                0, labeLenght - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // The value span starts at labeLenght. It is added only when text follows the label, so a
        // line of exactly the label length gets no second span.
        if (spannableString.length() > labeLenght) {
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorNormalText)),
                    labeLenght, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        return spannableString;
    }

}
