/*
 * Renders each Coupons item into an item_coupons_layout row for a BaseQuickAdapter list, in one of
 * two modes chosen by centerMode. convert hands the work to bindCoupon. bindCoupon fills in the
 * name, code, description, amount and validity text. It then picks the background, the text
 * colours and a leading name icon from the card status and the card type. In center mode each row
 * shows a claim-or-use button; otherwise the button is hidden and a count badge appears when a
 * coupon has more than one copy. The flag is read on every bind, so rows bound before
 * setCenterMode is called keep the old layout until they are bound again.
 */
package com.belvitia.app.garden.user;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.model.Coupons;

import java.util.List;
import java.util.Locale;

public class CouponsAdapter extends BaseQuickAdapter<Coupons, BaseViewHolder> {

    /**
     * When true, rows show the remaining count and the claim-or-use button; CouponsFragment sets
     * it true only when its type is -1.
     */
    private boolean centerMode;

    public CouponsAdapter(@Nullable List<Coupons> data) {
        super(R.layout.item_coupons_layout, data);
    }

    public void setCenterMode(boolean centerMode) {
        this.centerMode = centerMode;
    }

    @Override
    protected void convert(BaseViewHolder helper, Coupons item) {
        bindCoupon(helper, item);
    }

    /**
     * Views such as tv_code, tv_num, action_receive and card_num are set in both branches of their
     * choice, because holders are recycled and would otherwise keep the look of a previous coupon.
     */
    protected void bindCoupon(BaseViewHolder holder, Coupons item) {
        // Registering these child ids routes taps on the button and on the select icon to the
        // adapter's OnItemChildClickListener, separate from the row click.
        holder.addOnClickListener(R.id.action_receive);
        holder.addOnClickListener(R.id.iv_select);

        holder.setText(R.id.tv_name, item.getCardName());
        // An empty or null card number removes the code line; setGone(id, false) makes the view
        // GONE, while setVisible only switches between visible and invisible.
        if (TextUtils.isEmpty(item.getCardNo())) {
            holder.setGone(R.id.tv_code, false);
        } else {
            holder.setVisible(R.id.tv_code, true);
            holder.setText(R.id.tv_code,
                    String.format(mContext.getString(R.string.exchange_code), item.getCardNo()));
        }
        if (centerMode) {
            holder.setText(R.id.tv_num,
                    String.format(mContext.getString(R.string.remnant_num), item.getNum()));
        } else {
            holder.setGone(R.id.tv_num, false);
        }
        // The select icon is present only for the coupon the fragment marked selected.
        holder.setGone(R.id.iv_select, item.isSelected());
        holder.setText(R.id.tv_desc, item.getCardContent());

        // The span starts at index 1, so only the currency sign keeps its normal size: if
        // getCardAmountFormat returns "50", the text is "¥ 50", length 4, and characters 1 to 4
        // (the space and the digits) are drawn 2.3 times larger.
        final String amountStr = "¥ " + item.getCardAmountFormat();
        SpannableString valueSpanned = new SpannableString(amountStr);
        valueSpanned.setSpan(new RelativeSizeSpan(2.3F), 1, valueSpanned.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ((TextView)holder.getView(R.id.tv_amount)).setText(valueSpanned);
        holder.setText(R.id.tv_time,
                String.format(mContext.getString(R.string.validity_period), item.getValidityPeriod()));

        TextView tvName = holder.getView(R.id.tv_name);
        Drawable nameDrawable = null;
        // Card status "2" or "3" gives the grey card whatever the type, though the icon still
        // varies by type; any other status is coloured by card type "1", "2" or anything else.
        if (TextUtils.equals("3", item.getCardStatus()) || TextUtils.equals("2", item.getCardStatus())) {
            holder.setImageResource(R.id.iv_card_bg, R.drawable.grey);
            holder.setTextColor(R.id.tv_name,
                    ContextCompat.getColor(mContext, R.color.colorNormalText));
            holder.setTextColor(R.id.tv_amount,
                    ContextCompat.getColor(mContext, R.color.colorNormalText));
            tvName.setTextColor(
                    ContextCompat.getColor(mContext, R.color.colorNormalText));
            if (TextUtils.equals("1", item.getCardType())) {
                nameDrawable =  ContextCompat.getDrawable(mContext, R.drawable.grey_mall);
            } else if (TextUtils.equals("2", item.getCardType())) {
                nameDrawable = ContextCompat.getDrawable(mContext, R.drawable.grey_booking);
            } else {
                nameDrawable = ContextCompat.getDrawable(mContext, R.drawable.grey_money);
            }
        } else {
            if (TextUtils.equals("1", item.getCardType())) {
                holder.setImageResource(R.id.iv_card_bg, R.drawable.green);
                holder.setTextColor(R.id.tv_name, Color.parseColor("#19753e"));
                holder.setTextColor(R.id.tv_amount, Color.parseColor("#19753e"));
                tvName.setTextColor(Color.parseColor("#19753e"));
                nameDrawable = ContextCompat.getDrawable(mContext, R.drawable.green_mall);
            } else if (TextUtils.equals("2", item.getCardType())) {
                holder.setImageResource(R.id.iv_card_bg, R.drawable.yellow);
                holder.setTextColor(R.id.tv_name, Color.parseColor("#c27c17"));
                holder.setTextColor(R.id.tv_amount, Color.parseColor("#c27c17"));
                tvName.setTextColor(Color.parseColor("#c27c17"));
                nameDrawable = ContextCompat.getDrawable(mContext, R.drawable.yellow_booking);
            } else {
                holder.setImageResource(R.id.iv_card_bg, R.drawable.blue);
                holder.setTextColor(R.id.tv_name, Color.parseColor("#2a648f"));
                holder.setTextColor(R.id.tv_amount, Color.parseColor("#2a648f"));
                tvName.setTextColor(Color.parseColor("#2a648f"));
                nameDrawable = ContextCompat.getDrawable(mContext, R.drawable.blue_money);
            }
        }
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first; every branch above assigns a drawable.
        nameDrawable.setBounds(0, 0, nameDrawable.getMinimumWidth(), nameDrawable.getMinimumHeight());
        tvName.setCompoundDrawables(nameDrawable, null, null, null);

        // In center mode a received coupon shows the to_use text with a bordered background and
        // hides the remaining-count line, and an unreceived one shows to_receive with a filled
        // background and the count; the button colour follows card type.
        if (centerMode) {
            holder.setVisible(R.id.action_receive, true);
            if (item.getIsReceived()) {
                holder.setGone(R.id.tv_num, false);
                holder.setVisible(R.id.iv_is_exchanged, true);
                holder.setText(R.id.action_receive, R.string.to_use);
                if (TextUtils.equals("1", item.getCardType())) {
                    holder.setBackgroundRes(R.id.action_receive, R.drawable.shape_green2_border_round);
                    holder.setTextColor(R.id.action_receive, Color.parseColor("#19753e"));
                } else if (TextUtils.equals("2", item.getCardType())) {
                    holder.setBackgroundRes(R.id.action_receive, R.drawable.shape_yllow_border_round);
                    holder.setTextColor(R.id.action_receive, Color.parseColor("#c27c17"));
                } else {
                    holder.setBackgroundRes(R.id.action_receive, R.drawable.shape_blue_border_round);
                    holder.setTextColor(R.id.action_receive, Color.parseColor("#2a648f"));
                }
            } else {
                holder.setVisible(R.id.tv_num, true);
                holder.setGone(R.id.iv_is_exchanged, false);
                holder.setText(R.id.action_receive, R.string.to_receive);
                if (TextUtils.equals("1", item.getCardType())) {
                    holder.setBackgroundRes(R.id.action_receive, R.drawable.shape_green2_round);
                    holder.setTextColor(R.id.action_receive, Color.parseColor("#19753e"));
                } else if (TextUtils.equals("2", item.getCardType())) {
                    holder.setBackgroundRes(R.id.action_receive, R.drawable.shape_yllow_round);
                    holder.setTextColor(R.id.action_receive, Color.parseColor("#c27c17"));
                } else {
                    holder.setBackgroundRes(R.id.action_receive, R.drawable.shape_blue_round);
                    holder.setTextColor(R.id.action_receive, Color.parseColor("#2a648f"));
                }
            }
            // The copies badge belongs to the non-center layout, so it is hidden here.
            holder.setGone(R.id.card_num, false);
        } else {
            holder.setGone(R.id.tv_num, false);
            holder.setGone(R.id.action_receive, false);
            // A badge appears only for more than one copy: num 3 with status "1" formats "剩%d张"
            // into "剩3张" with the red border, and any other status formats "%d张" into "3张" with
            // the grey border.
            if (item.getNum() > 1) {
                holder.setGone(R.id.card_num, true);
                holder.setText(R.id.card_num, String.format(Locale.CHINA,
                        (TextUtils.equals("1", item.getCardStatus()) ? "剩" : "") + "%d张", item.getNum()));
                if (TextUtils.equals("1", item.getCardStatus())) {
                    holder.setBackgroundRes(R.id.card_num, R.drawable.shape_red2_border_round);
                    holder.setTextColor(R.id.card_num, Color.parseColor("#ff0000"));
                } else {
                    holder.setBackgroundRes(R.id.card_num, R.drawable.shape_gray2_border_round);
                    holder.setTextColor(R.id.card_num, ContextCompat.getColor(mContext, R.color.colorNormalText));
                }
            } else {
                holder.setGone(R.id.card_num, false);
            }
        }
    }
}
