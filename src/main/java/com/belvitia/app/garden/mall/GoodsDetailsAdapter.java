/*
 * Renders the product detail list as typed rows. Type 1 is the header with the image banner,
 * names, prices, comment count and sales volume; type 2 shows one comment or an empty message;
 * type 4 stacks the detail images vertically. Each GoodsItem's getViewType picks the layout
 * through the MultiTypeDelegate set in the constructor, and bindItem switches on the same value.
 * Banner taps go to the listener passed in, and comment image taps go to the one given to
 * setCommentImageListener, as row and image positions.
 */
package com.belvitia.app.garden.mall;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.customviews.StarBar;
import com.belvitia.app.garden.listener.ImageItemClickListener;
import com.belvitia.app.garden.model.GoodsItem;
import com.belvitia.app.garden.model.GoodsModel;
import com.belvitia.app.garden.model.MyCommentModel;
import com.belvitia.app.garden.utils.GlideImageUtils;
import com.belvitia.app.garden.utils.SimpleBannerLoader;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.List;
import java.util.Locale;

public class GoodsDetailsAdapter extends
        BaseQuickAdapter<GoodsItem, BaseViewHolder> {

    /**
     * Given to the header banner on every bind, so banner taps reach the caller.
     */
    private OnBannerListener bannerListener;
    /**
     * Optional; while it is null, comment image taps are ignored.
     */
    private ImageItemClickListener commentImageListener;

    @Override
    protected void convert(BaseViewHolder helper, GoodsItem item) {
        bindItem(helper, item);
    }

    public GoodsDetailsAdapter(@Nullable List<GoodsItem> data,
                               OnBannerListener bannerListener) {
        super(data);
        this.bannerListener = bannerListener;
        // The view type is read straight from the item, so the layout and the binding branch
        // always agree.
        setMultiTypeDelegate(new MultiTypeDelegate<GoodsItem>() {
            @Override
            protected int getItemType(GoodsItem goodsItem) {
                return getViewTypeOf((GoodsItem) goodsItem);
            }

            protected int getViewTypeOf(GoodsItem module) {
                return module.getViewType();
            }
        });

        // Only types 1, 2 and 4 have layouts registered here; bindItem binds nothing for any other
        // value.
        getMultiTypeDelegate()
                .registerItemType(GoodsItem.TYPE_HEAD, R.layout.item_goods_desc_layout)
                .registerItemType(GoodsItem.TYPE_COMMENT, R.layout.item_goods_comment_layout)
                .registerItemType(GoodsItem.TYPE_DETAILS_IMG, R.layout.item_goods_image_layout);
    }

    @SuppressLint("DefaultLocale")
    protected void bindItem(BaseViewHolder holder, GoodsItem module) {
        GoodsModel goods;
        MyCommentModel comment;
        Banner banner;
        TextView textView;
        switch (module.getViewType()) {
            case GoodsItem.TYPE_HEAD:
                goods = module.getGoodsModel();
                // Taps on action_look_over go to the adapter's item child click listener.
                holder.addOnClickListener(R.id.action_look_over);
                if (goods == null) return;

                // banner
                banner = holder.getView(R.id.banner);
                // The banner is reconfigured on every bind, with auto-play off, and start is
                // called only after the images and listener are set.
                banner.setBannerStyle(2);
                banner.setIndicatorGravity(7);
                banner.isAutoPlay(false);
                banner.setImageLoader(new SimpleBannerLoader());
                banner.setImages(goods.getGoodsImgurl());
                banner.setOnBannerListener(bannerListener);
                banner.start();

                if (goods == null) return;
                holder.setText(R.id.tv_goods_name, goods.getGoodsName());
                holder.setText(R.id.tv_goods_desc, goods.getGoodsContent());
                // Both prices use the same price string resource. The current price comes from
                // realPriceToString and the original from oldPriceToString, and the original is drawn
                // struck through.
                holder.setText(R.id.tv_goods_price, String.format(mContext.getString(R.string.goods_price), "" + goods.realPriceToString()));
                textView = ((TextView) holder.getView(R.id.tv_goods_original_price)) ;
                textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                holder.setText(R.id.tv_goods_original_price, String.format(mContext.getString(R.string.goods_price), "" + goods.oldPriceToString()));
                holder.setText(R.id.tv_comment_count, "" + goods.getEvaluateNum());
                // The sales text is concatenated before formatting; a volume of 12 gives "已售12份".
                holder.setText(R.id.tv_sales_volume, String.format(Locale.CHINA, "已售" + goods.getGoodsSalesVolume() + "份"));
                break;
            case GoodsItem.TYPE_COMMENT:
                // With no comment, only the empty text is shown and binding stops at the break.
                holder.addOnClickListener(R.id.action_check_all_comment);
                comment = module.getCommentModel();
                if (comment == null) {
                    holder.setVisible(R.id.tv_empty, true);
                    holder.setVisible(R.id.layout, false);
                    break;
                } else {
                    holder.setVisible(R.id.tv_empty, false);
                }
                holder.setVisible(R.id.layout, true);
                // The avatar falls back to image_login both while loading and when loading fails.
                Glide.with(mContext).load(comment.getHeadimgLocation())
                        .apply(RequestOptions
                                .diskCacheStrategyOf(DiskCacheStrategy.RESOURCE)
                                .circleCrop()
                                .placeholder(R.drawable.image_login)
                                .error(R.drawable.image_login))
                        .into((ImageView) holder.getView(R.id.iv_avatar));
                holder.setText(R.id.tv_nickname, comment.getUserName());
                holder.setText(R.id.tv_comment_goods_name, comment.getGoodsName());
                holder.setText(R.id.tv_comment_date, comment.getEvaluate_date());
                holder.setText(R.id.tv_comment, comment.getEvaluate_content());
                holder.setText(R.id.tv_store_name, comment.getStoreName());
                holder.addOnClickListener(R.id.action_check_all_comment);
                ((StarBar) holder.getView(R.id.starbar)).setStar(comment.getEvaluate_star(), false);
                // Comment images get a horizontal list with a new CommentImageAdapter on each
                // bind; an empty list hides the RecyclerView.
                RecyclerView recyclerView = holder.getView(R.id.recyclerview);
                List<String> commentImages = comment.getEvaluate_img();
                if (commentImages.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView.setFocusableInTouchMode(false);
                    recyclerView.requestFocus();
                    recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                    CommentImageAdapter adapterImage = new CommentImageAdapter(commentImages);
                    recyclerView.setAdapter(adapterImage);
                    // Reports the outer row's layout position together with the tapped image's
                    // index; the third image in row 2 gives (2, 2).
                    adapterImage.setOnItemClickListener((adapter, view, position) -> {
                        if (commentImageListener != null) {
                            commentImageListener.onImageClick(holder.getLayoutPosition(), position);
                        }
                    });
                } else {
                    recyclerView.setVisibility(View.GONE);
                }
                break;
            case GoodsItem.TYPE_DETAILS_IMG:
                LinearLayout imageLayout = holder.getView(R.id.ll_image_layout);
                // The holder may be recycled, so old image views are removed first; without this,
                // images from earlier binds would pile up.
                imageLayout.removeAllViews();
                List<String> strings = module.getImgUrls();
                for (String imgUrl : strings) {
                    // One ImageView per URL is added in list order, so an empty list leaves the
                    // layout empty.
                    ImageView imageView = new ImageView(mContext);
                    GlideImageUtils.loadImageWithContext(mContext, imageView, imgUrl);
                    imageLayout.addView(imageView);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Can be set at any time; the click lambda reads the field on each tap, so rows already bound
     * pick up the new listener.
     */
    public void setCommentImageListener(ImageItemClickListener commentImageListener) {
        this.commentImageListener = commentImageListener;
    }
}
