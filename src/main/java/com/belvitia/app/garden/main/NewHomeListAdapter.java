/*
 * Feeds a multi-type home list in which each HomeModel's layout type picks one of five row
 * layouts, and bindItem fills that row from the model. Tag rows and title rows pick a local
 * drawable by tag string or sort number. Single-goods rows and hotel rows bind text and remote
 * images from the model's GoodsCatalogModel. Paired rows inflate one two-goods view into a
 * container and send taps on each half to the registered PairClickListener. The listener is read
 * when the tap happens, so it may be set before or after the list is shown.
 */
package com.belvitia.app.garden.main;

import android.support.annotation.Nullable;
import android.util.Pair;
import android.view.LayoutInflater;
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
import com.belvitia.app.garden.model.GoodsCatalogModel;
import com.belvitia.app.garden.model.HomeModel;
import com.belvitia.app.garden.utils.GlideImageUtils;

import java.util.List;

/**
 * Rows are bound through BaseQuickAdapter's convert hook, which calls bindItem for every visible
 * item.
 */
public class NewHomeListAdapter extends BaseQuickAdapter<HomeModel, BaseViewHolder> {

  /**
   * Callback for the two halves of a paired row. It stays null until setListener is called, and
   * taps are ignored while it is null.
   */
  private PairClickListener listener;

  /**
   * The data list may be null, as the annotation allows. Row layouts come from the multi-type
   * delegate registered here rather than from a single layout id.
   */
  public NewHomeListAdapter(@Nullable List<HomeModel> data) {
    super(data);
    // The view type of each row is simply the model's layout type, so it must be one of the
    // integers registered below.
    setMultiTypeDelegate(new MultiTypeDelegate<HomeModel>() {
      @Override
      protected int getItemType(HomeModel homeModel) {
        return homeModel.getLayoutType();
      }
    });

    // Maps each layout type to its layout resource: 1 tag image, 2 section title image, 3 single
    // goods, 4 paired goods grid, 5 hotel booking. The case numbers in bindItem must stay in step
    // with these keys.
    getMultiTypeDelegate()
        .registerItemType(1, R.layout.item_home_tag_layout)
        .registerItemType(2, R.layout.item_home_new_goods_title_layout) /*标题*/
        .registerItemType(3, R.layout.item_home_new_goods_layout)
        .registerItemType(4, R.layout.item_home_two_grid)/*二列网格分布*/
        .registerItemType(5, R.layout.item_home_hotel_layout);/*预约酒店*/
  }

  @Override
  protected void convert(BaseViewHolder helper, HomeModel item) {
    bindItem(helper, item);
  }

  protected void bindItem(BaseViewHolder holder, HomeModel homeModel) {

    // Switches on the holder's view type, which came from the delegate above, rather than reading
    // the model's layout type again.
    switch (holder.getItemViewType()) {
      case 1:
        // A tag that matches none of the three strings sets no image here.
        switch (homeModel.getTag()) {
          case "daySelected":
            holder.setImageResource(R.id.iv_tag, R.drawable.home_sift);
            break;
          case "goodLife":
            holder.setImageResource(R.id.iv_tag, R.drawable.home_life);
            break;
          case "recommendBook":
            holder.setImageResource(R.id.iv_tag, R.drawable.booking_recommend);
            break;
        }
        break;
      case 2:
        // Only sort values 5, 6, 50 and 51 choose a title picture. Any other sort leaves the image
        // untouched.
        switch (homeModel.getSort()) {
          case 5:
            holder.setImageResource(R.id.iv_title, R.drawable.home_picture1);
            break;
          case 6:
            holder.setImageResource(R.id.iv_title, R.drawable.home_picture2);
            break;
          case 50:
            holder.setImageResource(R.id.iv_title, R.drawable.home_picture3);
            break;
          case 51:
            holder.setImageResource(R.id.iv_title, R.drawable.home_picture4);
            break;
        }
        break;
      case 3:
        // The catalog model and its image list are read before the sort check, so a type-3 row
        // needs a non-null catalog model even if its sort matches no case.
        GoodsCatalogModel goodsCatalogModel = homeModel.getGoodsCatalogModel();
        List<String> imagesList = goodsCatalogModel.getIndexImageUrl();
        int sort = homeModel.getSort();
        // Sorts 10, 11, 12, 13, 54 and 59 all bind the same title, description and two images. Any
        // other sort binds nothing.
        switch (sort) {
          case 10:
            holder.setText(R.id.tv_goods_title, goodsCatalogModel.getIndexTitle());
            holder.setText(R.id.tv_goods_desc, goodsCatalogModel.getIndexContent());
            // Indexes 0 and 1 are read, so each listed sort needs at least two image URLs.
            GlideImageUtils.loadGoodsImage(mContext, holder.getView(R.id.iv_goods_icon), imagesList.get(0));
            GlideImageUtils.loadGoodsImage(mContext, holder.getView(R.id.iv_goods_icon2), imagesList.get(1));
            break;
          case 11:
            holder.setText(R.id.tv_goods_title, goodsCatalogModel.getIndexTitle());
            holder.setText(R.id.tv_goods_desc, goodsCatalogModel.getIndexContent());
            GlideImageUtils.loadGoodsImage(mContext, holder.getView(R.id.iv_goods_icon), imagesList.get(0));
            GlideImageUtils.loadGoodsImage(mContext, holder.getView(R.id.iv_goods_icon2), imagesList.get(1));
            break;
          case 12:
            holder.setText(R.id.tv_goods_title, goodsCatalogModel.getIndexTitle());
            holder.setText(R.id.tv_goods_desc, goodsCatalogModel.getIndexContent());
            GlideImageUtils.loadGoodsImage(mContext, holder.getView(R.id.iv_goods_icon), imagesList.get(0));
            GlideImageUtils.loadGoodsImage(mContext, holder.getView(R.id.iv_goods_icon2), imagesList.get(1));
            break;
          case 13:
            holder.setText(R.id.tv_goods_title, goodsCatalogModel.getIndexTitle());
            holder.setText(R.id.tv_goods_desc, goodsCatalogModel.getIndexContent());
            GlideImageUtils.loadGoodsImage(mContext, holder.getView(R.id.iv_goods_icon), imagesList.get(0));
            GlideImageUtils.loadGoodsImage(mContext, holder.getView(R.id.iv_goods_icon2), imagesList.get(1));
            break;
          case 54:
            holder.setText(R.id.tv_goods_title, goodsCatalogModel.getIndexTitle());
            holder.setText(R.id.tv_goods_desc, goodsCatalogModel.getIndexContent());
            GlideImageUtils.loadGoodsImage(mContext, holder.getView(R.id.iv_goods_icon), imagesList.get(0));
            GlideImageUtils.loadGoodsImage(mContext, holder.getView(R.id.iv_goods_icon2), imagesList.get(1));
            break;
          case 59:
            holder.setText(R.id.tv_goods_title, goodsCatalogModel.getIndexTitle());
            holder.setText(R.id.tv_goods_desc, goodsCatalogModel.getIndexContent());
            GlideImageUtils.loadGoodsImage(mContext, holder.getView(R.id.iv_goods_icon), imagesList.get(0));
            GlideImageUtils.loadGoodsImage(mContext, holder.getView(R.id.iv_goods_icon2), imagesList.get(1));
            break;
        }
        break;
      case 4:
        LinearLayout pairContainer = holder.getView(R.id.pair_container);
        // Clearing the container first keeps a recycled holder from stacking a second pair view on
        // top of the old one.
        pairContainer.removeAllViews();
        Pair<GoodsCatalogModel, GoodsCatalogModel> pairGoodModel = homeModel.getPairGoodModel();
        if (pairGoodModel != null) {
          GoodsCatalogModel[] goodsCatalogModels = new GoodsCatalogModel[]{
              pairGoodModel.first,
              pairGoodModel.second
          };

          // The two models are final so the click lambdas below can capture them.
          final GoodsCatalogModel firstModel = goodsCatalogModels[0];
          List<String> firstImages = firstModel.getIndexImageUrl();
          final GoodsCatalogModel secondModel = goodsCatalogModels[1];
          List<String> secondImages = secondModel.getIndexImageUrl();

          {
            // One view shows both models of the pair.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_two_grid_layout, pairContainer, false);
            // The listener field is read inside the lambda, so a listener set after binding still
            // receives the tap.
            view.findViewById(R.id.click_view_first).setOnClickListener(v -> {
              if (listener != null) {
                listener.onFirstGoodsClick(firstModel);
              }
            });
            view.findViewById(R.id.click_view_second).setOnClickListener(v -> {
              if (listener != null) {
                listener.onSecondGoodsClick(secondModel);
              }
            });

            TextView titleText = view.findViewById(R.id.tv_goods_title);
            TextView descText = view.findViewById(R.id.tv_goods_desc);
            ImageView iconView = view.findViewById(R.id.iv_goods_icon);

            TextView titleText2 = view.findViewById(R.id.tv_goods_title2);
            TextView descText2 = view.findViewById(R.id.tv_goods_desc2);
            ImageView iconView2 = view.findViewById(R.id.iv_goods_icon2);

            titleText.setText(firstModel.getIndexTitle());
            descText.setText(firstModel.getIndexContent());
            // Each half shows only the first image of its model, so each list needs at least one
            // entry.
            GlideImageUtils.loadGoodsImage(mContext, iconView, firstImages.get(0));

            titleText2.setText(secondModel.getIndexTitle());
            descText2.setText(secondModel.getIndexContent());
            GlideImageUtils.loadGoodsImage(mContext, iconView2, secondImages.get(0));
            pairContainer.addView(view);
          }

        }
        break;
      case 5:
        /*预约酒店*/
        holder.addOnClickListener(R.id.action_to_booking);
        goodsCatalogModel = homeModel.getGoodsCatalogModel();
        // Glide caches both the source and the transformed image on disk, and crops the image to
        // fill the hotel view.
        Glide.with(mContext)
            .load(goodsCatalogModel.getCatalogImgurl())
            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)
                .centerCrop())
            .into((ImageView) holder.getView(R.id.iv_hotel));
        holder.setText(R.id.tv_hotel_title, goodsCatalogModel.getCatalogName());
        holder.setText(R.id.tv_hotel_desc, goodsCatalogModel.getCatalogDesc());
        // Concatenation turns the numeric sales volume into a String, so the text overload of
        // setText is used.
        holder.setText(R.id.tv_booked, "" + goodsCatalogModel.getSalesVolume() + "");
        break;
    }
  }

  /**
   * Replaces any earlier listener. Passing null turns off pair clicks.
   */
  public void setListener(PairClickListener listener) {
    this.listener = listener;
  }

  /**
   * Gets the first or second model of a paired row when that half is tapped.
   */
  public interface PairClickListener {
    void onFirstGoodsClick(GoodsCatalogModel model);

    void onSecondGoodsClick(GoodsCatalogModel model);
  }
}
