/*
 * Fills each row of a list of GoodsCatalogModel items. convert casts the item and hands it to
 * convertHotel, which sets the row's margins, loads the image through Glide, and writes the name,
 * description, sales count and starting price. The first row gets its own margins. Every other row
 * is reset to margins cached from the first row converted, so recycled rows do not carry over the
 * first row's spacing.
 */
package com.belvitia.app.garden.booking;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.model.GoodsCatalogModel;
import com.belvitia.app.garden.utils.DensityUtils;

import java.util.List;

public class BookingAdapter extends BaseQuickAdapter {

    /**
     * Left, top, right and bottom margins copied from the inflated layout on the first call,
     * before any are changed. Null until then.
     */
    private int[] mDefaultMargins;

    public BookingAdapter(@Nullable List<GoodsCatalogModel> data) {
        super(R.layout.item_booking_hotel_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        convertHotel(holder, (GoodsCatalogModel) item);
    }

    protected void convertHotel(BaseViewHolder holder, GoodsCatalogModel hotel) {

        RecyclerView.LayoutParams layoutParams =
                (RecyclerView.LayoutParams) holder.getView(R.id.container).getLayoutParams();
        if (mDefaultMargins == null) {
            mDefaultMargins = new int[]{layoutParams.leftMargin, layoutParams.topMargin,
                    layoutParams.rightMargin, layoutParams.bottomMargin};
        }
        // Rows are recycled, so both branches must set margins. Otherwise a holder that once
        // showed position 0 would keep the 14 dp top margin and 0 bottom margin.
        if (holder.getLayoutPosition() == 0) {
            int topMargin = DensityUtils.dp2px(mContext, 14);
            int defaultMargin = DensityUtils.dp2px(mContext, 13);
            layoutParams.setMargins(defaultMargin, topMargin, defaultMargin, 0);
            holder.getView(R.id.container).setLayoutParams(layoutParams);
        } else {
            layoutParams.setMargins(mDefaultMargins[0], mDefaultMargins[1], mDefaultMargins[2], mDefaultMargins[3]);
            holder.getView(R.id.container).setLayoutParams(layoutParams);
        }

        // Caches all image versions on disk, crops to fill the view, and shows the placeholder
        // while loading and when loading fails.
        Glide.with(mContext)
                .load(hotel.getCatalogImgurl())
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL).centerCrop().placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder))
                .into((ImageView) holder.getView(R.id.iv_hotel_bg));

        holder.setText(R.id.tv_name, hotel.getCatalogName());
        holder.setText(R.id.tv_desc, hotel.getCatalogDesc());
        holder.setText(R.id.tv_reserved, "已预定" + hotel.getSalesVolume() + "次");
        SpannableString spannableString = new SpannableString("¥" + hotel.getStringMinConsume() + "起");
        // Everything except the last character is drawn at twice the size. For a price of "128"
        // the text is 5 characters long, so the span covers 0 to 4: the symbol and the digits.
        spannableString.setSpan(new RelativeSizeSpan(2), 0, spannableString.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ((TextView) holder.getView(R.id.tv_price)).setText(spannableString);
        // The price and the sales count are both hidden when the minimum price is null or empty. A
        // null value would otherwise appear as the word null inside the price text.
        holder.setVisible(R.id.tv_price, !TextUtils.isEmpty(hotel.getStringMinConsume()));
        holder.setVisible(R.id.tv_reserved, !TextUtils.isEmpty(hotel.getStringMinConsume()));
    }
}
