/*
 * Binds one BookingCommentModel per item_booking_comment row: avatar and name, star rating, date,
 * goods name, price text, goods image, comment text and an optional horizontal strip of comment
 * images. Taps on the delete icon reach the base adapter's child click listener. Taps on a strip
 * image go to the ImageItemClickListener with both the row and the image position.
 */
package com.belvitia.app.garden.booking;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.customviews.StarBar;
import com.belvitia.app.garden.listener.ImageItemClickListener;
import com.belvitia.app.garden.mall.CommentImageAdapter;
import com.belvitia.app.garden.model.BookingCommentModel;
import com.belvitia.app.garden.utils.GlideImageUtils;

import java.util.List;

public class BookingCommentAdapter extends BaseQuickAdapter<BookingCommentModel, BaseViewHolder> {

    private ImageItemClickListener imageListener;

    @Override
    protected void convert(BaseViewHolder helper, BookingCommentModel item) {
        // Delegates to bindItem, which is protected and so can be overridden in a subclass without
        // touching convert.
        bindItem(helper, item);
    }

    public BookingCommentAdapter(@Nullable List<BookingCommentModel> data) {
        super(R.layout.item_booking_comment, data);
    }

    protected void bindItem(final BaseViewHolder helper, BookingCommentModel item) {
        // Registering iv_delete sends its taps to the OnItemChildClickListener set by the fragment
        // rather than to the row click.
        helper.addOnClickListener(R.id.iv_delete);
        GlideImageUtils.loadAvatar(mContext, helper.getView(R.id.iv_avatar), item.getHeadimgLocation());
        helper.setText(R.id.tv_nickname, item.getUserName());
        StarBar starBar = helper.getView(R.id.starbar);
        starBar.setIntegerMark(true);
        starBar.setStarMark(item.getEvaluate_star(), false);
        helper.setText(R.id.tv_comment_date, item.getEvaluate_date());
        helper.setText(R.id.tv_goods_name, item.getCatalog_name());
        helper.setText(R.id.tv_comment, item.getEvaluate_content());
        helper.setText(R.id.tv_goods_price, item.getCatalog_desc());
        Glide
                .with(mContext)
                .load(item.getCatalog_imgurl())
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL).centerCrop())
                .into((ImageView)helper.getView(R.id.iv_goods));

        // 显示图片
        RecyclerView imageListView = helper.getView(R.id.recyclerview);
        List<String> images = item.getEvaluate_img();
        // Each bind with images creates a new layout manager and CommentImageAdapter for the
        // strip, so a recycled row does not keep the previous comment's images.
        if (images.size() > 0) {
            imageListView.setVisibility(View.VISIBLE);
            imageListView.setFocusableInTouchMode(false);
            imageListView.requestFocus();
            imageListView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            CommentImageAdapter imageAdapter = new CommentImageAdapter(images);
            imageAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (imageListener != null) {
                        // The row position is read when the image is clicked, not when the row is
                        // bound, so it stays correct after rows above are removed. Clicks are
                        // dropped while no listener is set.
                        int itemPosition = helper.getLayoutPosition();
                        imageListener.onImageClick(itemPosition, position);
                    }
                }
            });
            imageListView.setAdapter(imageAdapter);
        } else {
            // Hidden when the comment has no images; the branch above shows it again when a
            // recycled row later binds a comment with images.
            imageListView.setVisibility(View.GONE);
        }
    }

    public void setImageListener(ImageItemClickListener listener) {
        this.imageListener = listener;
    }
}
