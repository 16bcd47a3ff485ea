/*
 * Renders the order-confirmation list as a multi-type recycler list in which each
 * SubmitOrderModel's view type picks both the row layout and the binding branch. Types are
 * registered to layouts in the constructor, and convert sends every row to bindItem, which fills
 * that row's widgets from the model. Quantity changes from the count row are sent to one listener
 * set on the adapter.
 */
package com.belvitia.app.garden.mall;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.customviews.CartAmountView;
import com.belvitia.app.garden.model.AddressModel;
import com.belvitia.app.garden.model.Coupons;
import com.belvitia.app.garden.model.GoodsModel;
import com.belvitia.app.garden.model.StoreModel;
import com.belvitia.app.garden.model.SubmitOrderModel;
import com.belvitia.app.garden.utils.GlideImageUtils;
import com.belvitia.app.garden.utils.PrefsUtils;

import java.util.List;

public class SubmitOrderAdapter extends BaseQuickAdapter<SubmitOrderModel, BaseViewHolder> {
  /**
   * Read only when a quantity actually changes, so it can be set after the rows are bound; while
   * it is null, changes are dropped.
   */
  private CartAmountView.CartAmountChangeListener amountChangeListener;

  public SubmitOrderAdapter(@Nullable List<SubmitOrderModel> data) {
    super(data);
    // The row type comes from the model itself, so a model whose type has no registered layout
    // cannot be shown.
    setMultiTypeDelegate(new MultiTypeDelegate<SubmitOrderModel>() {
      @Override
      protected int getItemType(SubmitOrderModel confirmModel) {
        return confirmModel.getViewType();
      }
    });
    // TYPE_REMARKS is registered but has no case in bindItem, so its rows keep the layout's own
    // content.
    getMultiTypeDelegate()
        .registerItemType(SubmitOrderModel.TYPE_ADDRESS, R.layout.item_order_address_layout)
        .registerItemType(SubmitOrderModel.TYPE_GOODS, R.layout.item_order_goods_layout)
        .registerItemType(SubmitOrderModel.TYPE_DISTRIBUTION, R.layout.item_order_distribution)
        .registerItemType(SubmitOrderModel.TYPE_DISCOUNT, R.layout.item_order_card)
        .registerItemType(SubmitOrderModel.TYPE_PRICE, R.layout.item_order_price_layout)
        .registerItemType(SubmitOrderModel.TYPE_CHOOSE_COUNT, R.layout.item_order_count_layout)
        .registerItemType(SubmitOrderModel.TYPE_REMARKS, R.layout.item_order_remarks_layout);
  }

  @Override
  protected void convert(BaseViewHolder helper, SubmitOrderModel item) {
    bindItem(helper, item);
  }

  protected void bindItem(BaseViewHolder holder, SubmitOrderModel model) {
    switch (model.getViewType()) {
      case SubmitOrderModel.TYPE_ADDRESS:
        AddressModel address = model.getAddressModel();
        StoreModel storeModel = model.getStoreModel();
        // A delivery address takes precedence over a pickup store, and when neither is set the row
        // shows only the "select address" prompt with no arrow.
        if (address != null) {
          // Every branch sets all six visibilities, because a recycled holder may still show the
          // widgets of a different state.
          holder.setVisible(R.id.iv_arrow, true);
          holder.setVisible(R.id.tv_select_address, false);
          holder.setVisible(R.id.name_layout, true);
          holder.setVisible(R.id.address_layout, true);
          holder.setVisible(R.id.tv_store_name, false);
          holder.setVisible(R.id.tv_store_address, false);
          holder.setText(R.id.tv_shipping_name, address.getConsigneeName());
          holder.setText(R.id.tv_shipping_phone, address.getConsigneeTel());
          holder.setText(R.id.tv_shipping_address, address.getAddressText());
          holder.setVisible(R.id.tv_default, address.isDefault());
        } else if(storeModel != null) {
          holder.setVisible(R.id.iv_arrow, true);
          holder.setVisible(R.id.tv_select_address, false);
          holder.setVisible(R.id.name_layout, false);
          holder.setVisible(R.id.address_layout, false);
          holder.setVisible(R.id.tv_store_name, true);
          holder.setVisible(R.id.tv_store_address, true);
          holder.setText(R.id.tv_store_name, storeModel.getStoreName());
          holder.setText(R.id.tv_store_address, storeModel.getStoreAddr());
        } else {
          holder.setVisible(R.id.iv_arrow, false);
          holder.setVisible(R.id.tv_select_address, true);
          holder.setVisible(R.id.name_layout, false);
          holder.setVisible(R.id.address_layout, false);
          holder.setVisible(R.id.tv_store_name, false);
          holder.setVisible(R.id.tv_store_address, false);
        }
        break;

      case SubmitOrderModel.TYPE_GOODS:
        GoodsModel goodsModel = model.getGoodsModel();
        GlideImageUtils.loadGoodsImage(mContext, holder.getView(R.id.iv_goods),
                goodsModel.getGoodsMainImgurl());
        // Off-shelf takes precedence over sold-out, and the overlay is hidden explicitly in the
        // else branch so that a recycled row does not keep an old badge.
        if (goodsModel.isUnderTheShelf()) {
          holder.setVisible(R.id.iv_soldout, true);
          holder.setImageResource(R.id.iv_soldout, R.drawable.offthesale);
        } else if(goodsModel.isSoldout()){
          holder.setVisible(R.id.iv_soldout, true);
          holder.setImageResource(R.id.iv_soldout, R.drawable.soldout);
        }else {
          holder.setVisible(R.id.iv_soldout, false);
        }

        holder.setText(R.id.tv_goods_name, goodsModel.getGoodsName());
        holder.setText(R.id.tv_goods_desc, goodsModel.getGoodsContent());
        holder.setText(R.id.tv_goods_price, String.format(mContext.getString
                        (R.string.goods_price),
                ""+goodsModel.getGoodsRealPrice()));
        // Quantity is shown with a multiplication-sign prefix, so a quantity of 3 shows as "×3".
        holder.setText(R.id.tv_goods_count, "×" + goodsModel.getGoodsNum());
        break;

      case SubmitOrderModel.TYPE_DISTRIBUTION:
        int delivery = model.getDelivery();
        holder.setText(R.id.tv_title, R.string.delivery_method);
        holder.setText(R.id.tv_desc, mContext.getResources()
                .getStringArray(R.array.delivery_method)[delivery]);
        break;
      case SubmitOrderModel.TYPE_DISCOUNT:
        holder.setText(R.id.tv_title, R.string.my_card_voucher);
        if (model.getCoupons() != null) {
          Coupons coupons = model.getCoupons();
          String text = coupons.getCardName() + ":减¥" + coupons.getCardAmount();
          SpannableString ss = new SpannableString(text);
          // highlight everything after "name:"
          ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext,
                  R.color.colorRedText)),
                  coupons.getCardName().length() + 1, ss.length(),
                  Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
          ((TextView) holder.getView(R.id.tv_desc)).setText(ss);
        } else {
          holder.setText(R.id.tv_desc, model.getDesc());
        }
        break;
      case SubmitOrderModel.TYPE_PRICE:
        // The free-shipping threshold comes from preferences rather than from the model and is put
        // into the tip text.
        String freeShippingAmount = PrefsUtils
                .getString("FREE_SHIPPING", null);
        holder.setText(R.id.tv_free_shipping_tips, String.format(mContext
                .getString(R.string.free_fare_tips), freeShippingAmount));
        holder.setText(R.id.tv_order_price, String
                .format(mContext.getString(R.string.goods_price), ""+model.getGoodsPrice()));
        holder.setText(R.id.tv_order_fare_price, String
                .format(mContext.getString(R.string.goods_price), ""+model.getShippingCosts()));
        break;
      case SubmitOrderModel.TYPE_CHOOSE_COUNT:
        CartAmountView amountView = holder.getView(R.id.cart_amount_view);
        amountView.setAmount(model.getBuyCount());
        // A new listener is set on each bind because holders are recycled, and it forwards to
        // whatever adapter-level listener is current when the amount changes.
        amountView.setCartAmountChangeListener(new CartAmountView.CartAmountChangeListener() {
          @Override
          public void onCartAmountChanged(int amount) {
            if(amountChangeListener != null) amountChangeListener.onCartAmountChanged(amount);
          }
        });
        break;
    }
  }

  public void setAmountChangeListener(CartAmountView.CartAmountChangeListener amountChangeListener) {
    this.amountChangeListener = amountChangeListener;
  }
}
