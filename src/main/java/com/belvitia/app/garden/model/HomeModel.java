/*
 * Wraps one item for a home-screen list: layoutType and sort describe the row, tag labels it, and
 * the payload sits in one of three fields: a single GoodsModel, a single GoodsCatalogModel, or a
 * pair of GoodsCatalogModels. Nothing here ties a layoutType value to the field that is filled, so
 * the code that builds a HomeModel and the code that reads it must agree on which payload goes
 * with which layout.
 */
package com.belvitia.app.garden.model;

import android.util.Pair;

import java.io.Serializable;

public class HomeModel implements Serializable {
    private Pair<GoodsCatalogModel,GoodsCatalogModel> pairGoodModel;

    public Pair<GoodsCatalogModel, GoodsCatalogModel> getPairGoodModel() {
        return pairGoodModel;
    }

    public void setPairGoodModel(Pair<GoodsCatalogModel, GoodsCatalogModel> pairGoodModel) {
        this.pairGoodModel = pairGoodModel;
    }

    private String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public void setGoodsModel(GoodsModel goodsModel) {
        this.goodsModel = goodsModel;
    }

    private int sort;
    private int layoutType;
    private GoodsModel goodsModel;
    private GoodsCatalogModel goodsCatalogModel;

    public void setGoodsCatalogModel(GoodsCatalogModel goodsCatalogModel) {
        this.goodsCatalogModel = goodsCatalogModel;
    }

    public GoodsCatalogModel getGoodsCatalogModel() {
        return goodsCatalogModel;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public GoodsModel getGoodsModel() {
        return goodsModel;
    }

    /**
     * Prints layoutType, sort, both single payloads and tag; pairGoodModel is left out, so an item
     * built only from a pair shows null for both payloads.
     */
    @Override
    public String toString() {
        return "HomeModel{" +
                "layoutType=" + layoutType +
                ", sort=" + sort +
                ", goodsModel=" + goodsModel +
                ", goodsCatalogModel=" + goodsCatalogModel +
                ", tag='" + tag + '\'' +
                '}';
    }
}
