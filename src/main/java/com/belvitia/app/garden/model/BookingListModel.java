package com.belvitia.app.garden.model;

import java.util.List;

/**
 * 可预订菜品列表: single dishes and set packages.
 */
public class BookingListModel {
    private List<GoodsModel> goodsList;     //单品
    private List<GoodsModel> packageList;   //套餐

    public List<GoodsModel> getGoodsList() {
        return goodsList;
    }

    public List<GoodsModel> getPackageList() {
        return packageList;
    }
}
