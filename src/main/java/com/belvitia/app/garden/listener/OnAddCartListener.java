/*
 * Callback receiving the tapped ImageView and its GoodsModel; FreshFruitListActivity invokes it
 * after an add-to-cart tap.
 */
package com.belvitia.app.garden.listener;

import android.widget.ImageView;

import com.belvitia.app.garden.model.GoodsModel;

public interface OnAddCartListener {
    void onGoodsImageClick(ImageView image, GoodsModel goods);
}
