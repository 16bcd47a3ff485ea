/*
 * Holds one catalog entry for the home screen: its ids, name, level, image, status, display flag
 * and the skip settings read through skipType and skipCatalog. Entries sort by sortNo alone
 * through compareTo, so a list of them can go straight to Collections.sort or into a sorted
 * collection. The class is Serializable, so the whole entry can be written with Java
 * serialization.
 */
package com.belvitia.app.garden.model;

import android.support.annotation.NonNull;

import java.io.Serializable;

public class HomeCatalog implements Serializable, Comparable {
    /**
     * 1、分类 2、商品 3、URL h5
     */
    private int skipType;

    //同级里面区分显示顺序，值越小越前面
    private int sortNo;
    //1 显示 0 不显示
    private String isDiplay;

    /**
     * 分类id
     */
    private int catalogId;
    /**
     * 分类名称
     */
    private String catalogName;
    /**
     * 商品id 或者h5地址
     */
    private int skipCatalog;

    /**
     * 1、一级分类 2、二级分类
     */
    private String catalogLevel;
    private int parentCatalogId;
    /**
     * 分类图片url
     */
    private String catalogImgurl;
    /**
     * 1正常，2锁定，3逻辑删除
     */
    private String catalogStatus;
    private String createDate;

    public int getSkipCatalog() {
        return skipCatalog;
    }

    public void setSkipCatalog(int skipCatalog) {
        this.skipCatalog = skipCatalog;
    }

    public int getSkipType() {
        return skipType;
    }

    public void setSkipType(int skipType) {
        this.skipType = skipType;
    }

    public void setCatalogId(int catalogId) {
        this.catalogId = catalogId;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public void setCatalogLevel(String catalogLevel) {
        this.catalogLevel = catalogLevel;
    }

    public void setParentCatalogId(int parentCatalogId) {
        this.parentCatalogId = parentCatalogId;
    }

    public void setCatalogImgurl(String catalogImgurl) {
        this.catalogImgurl = catalogImgurl;
    }

    public void setCatalogStatus(String catalogStatus) {
        this.catalogStatus = catalogStatus;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setSortNo(int sortNo) {
        this.sortNo = sortNo;
    }

    public void setIsDiplay(String isDiplay) {
        this.isDiplay = isDiplay;
    }

    public int getCatalogId() {
        return catalogId;
    }

    public String getCatalogName() {
        return catalogName;
    }


    public String getCatalogLevel() {
        return catalogLevel;
    }


    public int getParentCatalogId() {
        return parentCatalogId;
    }


    public String getCatalogImgurl() {
        return catalogImgurl;
    }


    public String getCatalogStatus() {
        return catalogStatus;
    }


    public String getCreateDate() {
        return createDate;
    }


    public int getSortNo() {
        return sortNo;
    }

    public String getIsDiplay() {
        return isDiplay;
    }

    /**
     * Orders ascending by sortNo: sortNo 2 against 5 gives a negative result, so 2 sorts first.
     * Integer.compareTo is used rather than subtraction, which would overflow for far-apart values
     * such as Integer.MIN_VALUE against 1.
     */
    @Override
    public int compareTo(@NonNull Object o) {
        if (o instanceof HomeCatalog) {
            HomeCatalog homeModel = (HomeCatalog) o;
            // Equal sortNo values return 0, and a stable sort such as Collections.sort then keeps
            // those entries in their input order.
            return Integer.valueOf(this.sortNo).compareTo(Integer.valueOf(homeModel.getSortNo()));
        }
        // Anything that is not a HomeCatalog compares as equal instead of throwing
        // ClassCastException, and a null argument lands here too, so such items get no ordering
        // but cause no error.
        return 0;
    }
}
