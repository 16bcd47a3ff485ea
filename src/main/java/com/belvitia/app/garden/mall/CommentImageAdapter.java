/*
 * Shows each string in its list as an image from that URL. For each row the list library calls
 * convert, which passes the row's holder and URL to loadImage, and Glide loads the picture into
 * the row's image view.
 */
package com.belvitia.app.garden.mall;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.app.garden.R;

import java.util.List;

public class CommentImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public CommentImageAdapter(@Nullable List<String> data) {
        super(R.layout.item_comment_image, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        loadImage(helper, item);
    }

    /**
     * Glide caches the transformed, rounded result on disk (RESOURCE), and RoundedCorners takes a
     * radius in pixels, here 6. Subclasses can override this method to change how a row is drawn.
     */
    protected void loadImage(BaseViewHolder helper, String item) {
        Glide.with(mContext).load(item)
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE)
                        .transforms(new Transformation[]{new RoundedCorners(6)}))
                .into((ImageView) helper.getView(R.id.iv_comment_img));
    }
}
