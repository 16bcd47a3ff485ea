/*
 * Fills each withdrawal row of a list from a WithDrawModel. Six label-plus-value lines are built
 * as strings, and each one is coloured by buildHighlight: grey for the label part and the normal
 * text colour for the value. The status line is set as plain text.
 */
package com.belvitia.app.garden.user;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.model.WithDrawModel;

import java.util.List;

public class WithdrawListAdapter extends BaseQuickAdapter<WithDrawModel, BaseViewHolder> {

    public WithdrawListAdapter(@Nullable List<WithDrawModel> data) {
        super(R.layout.item_withdraw_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, WithDrawModel withDrawModel) {
        bindItem(baseViewHolder, withDrawModel);
    }

    /**
     * Each label comes from a string resource and is joined with the model value. The number
     * passed alongside it is a fixed label length: 7 for the name row and 6 for the others.
     */
    protected void bindItem(BaseViewHolder holder, WithDrawModel value) {
        ((TextView) holder.getView(R.id.tv_bank_number)).setText(buildHighlight(6, mContext.getString(R.string.withdraw_account) + value.getWithdrawAccount()));
        ((TextView) holder.getView(R.id.tv_name)).setText(buildHighlight(7, mContext.getString(R.string.withdraw_name) + value.getWithdrawName()));
        ((TextView) holder.getView(R.id.tv_amount)).setText(buildHighlight(6, mContext.getString(R.string.withdraw_amount) + value.getWithdrawFee()));
        ((TextView) holder.getView(R.id.tv_apply_date)).setText(buildHighlight(6, mContext.getString(R.string.apply_date) + value.getApplyDate()));
        ((TextView) holder.getView(R.id.tv_deal_date)).setText(buildHighlight(6, mContext.getString(R.string.deal_date) + value.getProcessDate()));
        ((TextView) holder.getView(R.id.tv_deal_result)).setText(buildHighlight(6, mContext.getString(R.string.deal_result) + value.getProcessResult()));

        holder.setText(R.id.tv_status, value.getWithdrawStatus());
    }

    /**
     * Worked example: labelLength 6 with text "ABCDEF100" (length 9) gives a grey span over
     * indices 0 to 5 and a normal-colour span over indices 6 to 9. The count is not measured from
     * the label, so editing a label's resource text moves the colour boundary.
     */
    private SpannableString buildHighlight(int labelLength, String text) {
        final SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorGray2Text)), 0, labelLength - 1,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // When the value part is empty and the text is no longer than the label, no second span is
        // added, so no empty span is set.
        if (spannableString.length() > labelLength) {
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorNormalText)), labelLength,
                    spannableString.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return spannableString;
    }
}
