/*
 * Carries one goods record and the fields of a catalog side by side in a single flat Serializable
 * bean. It has only the implicit no-argument constructor. Every field is filled and read through
 * its own setter and getter, with no validation, parsing or defaults beyond Java's own 0, 0.0 or
 * null. Unlike GoodsModel and GoodsCatalogModel, none of its getters interpret "0" flags, status
 * strings or '|'-joined image strings; they return stored values unchanged.
 */
package com.belvitia.app.garden.model;

import java.io.Serializable;

public class GoodsAndCatalog implements Serializable {
    private String goodsNo;
    private String isRecommend;
    private String goodsDetailImg;
    private String putawayTime;
    private String isPutBanner;
    /**
     * Primitive int, so an unset id reads as 0 rather than null; the same holds for catalogId,
     * recommendSort, stockNum, evaluateNum, parentCatalogId and sortNo.
     */
    private int goodsId;
    private String goodsMainImgurl;
    /**
     * Prices and postage are kept as plain doubles exactly as set; no rounding or formatting
     * happens in this class.
     */
    private double goodsOldPrice;
    private double goodsPostage;
    private String isDisplay;
    private String goodsContent;
    private String goodsImgurl;
    private int catalogId;
    private String goodsStatus;
    private int recommendSort;
    private double goodsRealPrice;
    private int stockNum;
    /**
     * Boxed Float, unlike the other numbers, so it can stay null when no score is given; code that
     * unboxes it must handle that.
     */
    private Float goodsScore;
    private String goodsName;
    private String goodsDescription;
    private int evaluateNum;
    /**
     * From here down the fields describe a catalog; nothing in this class keeps them consistent
     * with goodsId or catalogId above.
     */
    private String catalogName;
    private String catalogLevel;
    private int parentCatalogId;
    private String catalogImgurl;
    private String catalogStatus;
    private String createDate;
    private int sortNo;
    /**
     * A separate field from isDisplay; each has its own setter and getter, so a value written
     * through one is not seen through the other.
     */
    private String isDiplay;
    private String catalogDesc;
    private String isSubcribe;
    private String isCollect;
    private String catalogDisplayImgurl;
    private String catalogDetailImgurl;

    /**
     * Setters only assign; none check for null, empty strings or negative numbers, so whatever the
     * caller or deserializer passes is kept.
     */
    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public void setIsRecommend(String isRecommend) {
        this.isRecommend = isRecommend;
    }

    public void setGoodsDetailImg(String goodsDetailImg) {
        this.goodsDetailImg = goodsDetailImg;
    }

    public void setPutawayTime(String putawayTime) {
        this.putawayTime = putawayTime;
    }

    public void setIsPutBanner(String isPutBanner) {
        this.isPutBanner = isPutBanner;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsMainImgurl(String goodsMainImgurl) {
        this.goodsMainImgurl = goodsMainImgurl;
    }

    public void setGoodsOldPrice(double goodsOldPrice) {
        this.goodsOldPrice = goodsOldPrice;
    }

    public void setGoodsPostage(double goodsPostage) {
        this.goodsPostage = goodsPostage;
    }

    public void setIsDisplay(String isDisplay) {
        this.isDisplay = isDisplay;
    }

    public void setGoodsContent(String goodsContent) {
        this.goodsContent = goodsContent;
    }

    public void setGoodsImgurl(String goodsImgurl) {
        this.goodsImgurl = goodsImgurl;
    }

    public void setCatalogId(int catalogId) {
        this.catalogId = catalogId;
    }

    public void setGoodsStatus(String goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

    public void setRecommendSort(int recommendSort) {
        this.recommendSort = recommendSort;
    }

    public void setGoodsRealPrice(double goodsRealPrice) {
        this.goodsRealPrice = goodsRealPrice;
    }

    public void setStockNum(int stockNum) {
        this.stockNum = stockNum;
    }

    public void setGoodsScore(Float goodsScore) {
        this.goodsScore = goodsScore;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsDescription(String goodsDescription) {
        this.goodsDescription = goodsDescription;
    }

    public void setEvaluateNum(int evaluateNum) {
        this.evaluateNum = evaluateNum;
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

    public void setCatalogDesc(String catalogDesc) {
        this.catalogDesc = catalogDesc;
    }

    public void setIsSubcribe(String isSubcribe) {
        this.isSubcribe = isSubcribe;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public void setCatalogDisplayImgurl(String catalogDisplayImgurl) {
        this.catalogDisplayImgurl = catalogDisplayImgurl;
    }

    public void setCatalogDetailImgurl(String catalogDetailImgurl) {
        this.catalogDetailImgurl = catalogDetailImgurl;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public String getIsRecommend() {
        return isRecommend;
    }

    /**
     * Returns the raw string, unlike GoodsModel.getGoodsDetailImg, which splits its field on '|'
     * and returns an empty list when unset.
     */
    public String getGoodsDetailImg() {
        return goodsDetailImg;
    }

    public String getPutawayTime() {
        return putawayTime;
    }

    public String getIsPutBanner() {
        return isPutBanner;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public String getGoodsMainImgurl() {
        return goodsMainImgurl;
    }

    public double getGoodsOldPrice() {
        return goodsOldPrice;
    }

    public double getGoodsPostage() {
        return goodsPostage;
    }

    public String getIsDisplay() {
        return isDisplay;
    }

    public String getGoodsContent() {
        return goodsContent;
    }

    /**
     * Returns the stored string as is, whereas GoodsModel.getGoodsImgurl splits its field on '|'
     * and falls back to the main image.
     */
    public String getGoodsImgurl() {
        return goodsImgurl;
    }

    public int getCatalogId() {
        return catalogId;
    }

    public String getGoodsStatus() {
        return goodsStatus;
    }

    public int getRecommendSort() {
        return recommendSort;
    }

    public double getGoodsRealPrice() {
        return goodsRealPrice;
    }

    public int getStockNum() {
        return stockNum;
    }

    /**
     * Returns null when setGoodsScore was never called or was given null.
     */
    public Float getGoodsScore() {
        return goodsScore;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsDescription() {
        return goodsDescription;
    }

    public int getEvaluateNum() {
        return evaluateNum;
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

    public String getCatalogDesc() {
        return catalogDesc;
    }

    public String getIsSubcribe() {
        return isSubcribe;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public String getCatalogDisplayImgurl() {
        return catalogDisplayImgurl;
    }

    public String getCatalogDetailImgurl() {
        return catalogDetailImgurl;
    }
}
