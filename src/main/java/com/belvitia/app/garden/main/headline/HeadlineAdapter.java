/*
 * Binds Article items to two row layouts inside a BaseQuickAdapter. Items whose isVideoType is
 * true use the video layout with a JZVideoPlayerStandard, and all other items use the picture
 * layout. The layout resource ids serve both as view type and as the layout to inflate, so convert
 * can switch directly on the holder's view type.
 */
package com.belvitia.app.garden.main.headline;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.belvitia.app.garden.R;

import java.util.List;

public class HeadlineAdapter extends BaseQuickAdapter<Article, BaseViewHolder> {

    HeadlineAdapter(@Nullable List<Article> data) {
        super(R.layout.item_headline_msg_layout, data);
        // The delegate returns a layout id for each item, and the registrations below map each of
        // those types to the same id. This is what makes the case labels in convert match the
        // holder's view type.
        setMultiTypeDelegate(new MultiTypeDelegate<Article>() {
            @Override
            protected int getItemType(Article entity) {
                return entity.isVideoType() ? R.layout.item_headline_video_layout : R.layout.item_headline_msg_layout;
            }
        });
        getMultiTypeDelegate().registerItemType(R.layout.item_headline_msg_layout, R.layout.item_headline_msg_layout)
                .registerItemType(R.layout.item_headline_video_layout, R.layout.item_headline_video_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, Article item) {

        switch (helper.getItemViewType()) {
            case R.layout.item_headline_msg_layout:
                helper.setText(R.id.tv_intro, item.getTitle());
                helper.setImageResource(R.id.iv_like_icon, R.drawable.good);
                // The counts are appended to an empty string so setText receives text; passing a
                // bare int would pick the overload that treats it as a string resource id.
                helper.setText(R.id.tv_like_number, item.getLikeCount() + "");
                helper.setImageResource(R.id.iv_comment_icon, R.drawable.comment);
                helper.setText(R.id.tv_comment_number, item.getComentCount() + "");
                helper.setText(R.id.tv_reading_quantity, item.getViewsCount() + "");
                ImageView imageView = helper.getView(R.id.iv_illustration);
                // CenterCrop runs before RoundedCorners, so the corners are cut on the already
                // cropped image, with a radius of 8 pixels. DiskCacheStrategy.ALL caches both the
                // source and the transformed image, and the placeholder covers both loading and a
                // failed load.
                RequestOptions options = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)
                        .transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(8)))
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder);

                Glide.with(mContext)
                        .load(item.getImgUrl())
                        .apply(options)
                        .into(imageView);
                break;
            case R.layout.item_headline_video_layout:
                helper.setText(R.id.tv_intro, item.getTitle());
                // Unlike the picture layout, this layout only gets the like count here; its like
                // icon is not set.
                helper.setText(R.id.tv_like_number, item.getLikeCount() + "");
                helper.setImageResource(R.id.iv_comment_icon, R.drawable.comment);
                helper.setText(R.id.tv_comment_number, item.getComentCount() + "");
                helper.setText(R.id.tv_reading_quantity, item.getViewsCount() + "");

                JZVideoPlayerStandard videoPlayer = helper.getView(R.id.m_video);
                // The player is set up again each time a row is bound, so a recycled row switches
                // to the new item's video URL. Its thumbImageView then receives the item's image
                // as a center-cropped cover.
                videoPlayer.setUp(item.getVideoUrl(), 1, new Object[0]);

                //视频初始图片
                Glide.with(mContext)
                        .load(item.getImgUrl())
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)
                                .centerCrop()
                                .placeholder(R.drawable.ic_placeholder)
                                .error(R.drawable.ic_placeholder))
                        .into(videoPlayer.thumbImageView);
                break;
        }


    }
}
