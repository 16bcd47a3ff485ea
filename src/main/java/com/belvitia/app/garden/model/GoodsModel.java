/*
 * Holds one product as read from JSON through Gson, together with per-item cart and review state
 * such as basketId, goodsNum and orderStatus, and selection state. Getters turn stored strings
 * into usable values: '|'-joined image strings become lists, "0" flags become booleans, status
 * strings become integers, and prices are formatted to two decimals. getTotalPrice, upCartAmount
 * and changeCollectStatus work on the cart quantity, the price and the collect flag. Identity is
 * goodsId alone, so two instances for the same product are equal regardless of cart or review
 * fields.
 */
package com.belvitia.app.garden.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GoodsModel implements Serializable {

    private int basketId;               //购物车id
    private String orderStatus;        //评论状态：0，待评论；1，待追评；2，待商家回复；3.商家已回复

    private int goodsId;                    //商品ID
    private String goodsNo;
    private int catalogId;                  //商品类目ID
    private String goodsName;               //商品名称
    private double goodsOldPrice;           //商品原价
    private double goodsRealPrice;          //商品现价
    private double goodsPostage;            //商品邮费
    //商品状态:0，上架;1,下架;
    private String goodsStatus;
    private String goodsDescription;        //商品描述
    private String putawayTime;             //商品上架时间
    private String goodsAddress;        //商品产地
    private String goodsDiscount;        //商品折扣
    private String goodsMainImgurl;         //商品主图
    private String goodsDetailImg;
    private String goodsImgurl;
    private String goodsContent;
    private String isCollect;
    private int goodsNum;//购物车商品数量
    /**
     * Gson fills this field from the JSON key "salesVolume" rather than from the field's own name.
     */
    @SerializedName("salesVolume")
    private int goodsSalesVolume;
    private String isRecommend;     //是否库存商品推荐：0，是；1，否
    private String isPutBanner;     //是否轮播图图片:0，是；1，否
    private String isDisplay;
    private boolean isPackage;
    private int recommendSort;
    private String isEvaluate;          //是否已经评论：0，已评论；1，未评论
    private int evaluateNum;
    private int minNum;      //商品最小购买数量
    private int maxNum;      //商品最大购买数量
    private int stockNum;

    /**
     * Not part of equals or hashCode, so changing it does not affect how the item is matched in
     * collections.
     */
    private boolean selected;
    private int selectedNumber;//当前选中数量

    public String getIsEvaluate() {
        return isEvaluate;
    }

    public boolean isPackage() {
        return isPackage;
    }

    public void setPackage(boolean aPackage) {
        isPackage = aPackage;
    }

    public int getSelectedNumber() {
        return selectedNumber;
    }

    public void setSelectedNumber(int selectedNumber) {
        this.selectedNumber = selectedNumber;
    }

    public int getGoodsSalesVolume() {
        return goodsSalesVolume;
    }

    public void setGoodsSalesVolume(int goodsSalesVolume) {
        this.goodsSalesVolume = goodsSalesVolume;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Multiplies goodsNum by goodsRealPrice through BigDecimals built from Double.toString, so the
     * product is exact decimal arithmetic before converting back. Example: 3 items at 19.9 gives
     * 59.7, whereas 3 * 19.9 in double gives 59.699999999999996.
     */
    public double getTotalPrice() {
        BigDecimal bdOne = new BigDecimal(Double.toString(goodsNum));
        BigDecimal bdTwo = new BigDecimal(Double.toString(goodsRealPrice));
        return bdOne.multiply(bdTwo).doubleValue();
    }

    /**
     * Moves goodsNum by exactly one with no check against minNum, maxNum or stockNum, so the
     * caller must keep the count in range; decrementing at 0 gives -1.
     */
    public void upCartAmount(boolean isAdd) {
        if (isAdd) {
            goodsNum++;
        } else {
            goodsNum--;
        }
    }

    public void setBasketId(int basketId) {
        this.basketId = basketId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public void setCatalogId(int catalogId) {
        this.catalogId = catalogId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsOldPrice(double goodsOldPrice) {
        this.goodsOldPrice = goodsOldPrice;
    }

    public void setGoodsRealPrice(double goodsRealPrice) {
        this.goodsRealPrice = goodsRealPrice;
    }

    public void setGoodsPostage(double goodsPostage) {
        this.goodsPostage = goodsPostage;
    }

    public void setGoodsMainImgurl(String goodsMainImgurl) {
        this.goodsMainImgurl = goodsMainImgurl;
    }

    public void setGoodsStatus(String goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

    public void setGoodsDescription(String goodsDescription) {
        this.goodsDescription = goodsDescription;
    }

    public void setPutawayTime(String putawayTime) {
        this.putawayTime = putawayTime;
    }

    public void setGoodsAddress(String goodsAddress) {
        this.goodsAddress = goodsAddress;
    }

    public void setGoodsDiscount(String goodsDiscount) {
        this.goodsDiscount = goodsDiscount;
    }

    public void setIsRecommend(String isRecommend) {
        this.isRecommend = isRecommend;
    }

    public void setRecommendSort(int recommendSort) {
        this.recommendSort = recommendSort;
    }

    public void setIsPutBanner(String isPutBanner) {
        this.isPutBanner = isPutBanner;
    }

    public void setIsDisplay(String isDisplay) {
        this.isDisplay = isDisplay;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    /**
     * Flips the collect flag using getIsCollect: "0" (collected) becomes "1", and anything else,
     * including null, becomes "0".
     */
    public void changeCollectStatus() {
        if (getIsCollect()) {
            setIsCollect("1");
        } else {
            setIsCollect("0");
        }
    }

    public void setGoodsContent(String goodsContent) {
        this.goodsContent = goodsContent;
    }

    public void setGoodsImgurl(String goodsImgurl) {
        this.goodsImgurl = goodsImgurl;
    }

    public void setGoodsDetailImg(String goodsDetailImg) {
        this.goodsDetailImg = goodsDetailImg;
    }

    public void setEvaluateNum(int evaluateNum) {
        this.evaluateNum = evaluateNum;
    }

    public void setIsEvaluate(String isEvaluate) {
        this.isEvaluate = isEvaluate;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }

    public void setStockNum(int stockNum) {
        this.stockNum = stockNum;
    }

    public int getBasketId() {
        return basketId;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public int getCatalogId() {
        return catalogId;
    }

    /**
     * Never returns null: a null or empty name comes back as "".
     */
    public String getGoodsName() {
        if (TextUtils.isEmpty(goodsName)) {
            return "";
        }
        return goodsName;
    }

    public double getGoodsOldPrice() {
        return goodsOldPrice;
    }

    /**
     * Always two decimals, using Locale.CHINA with '.' as the separator: 12.5 prints as "12.50"
     * and 3.456 as "3.46". realPriceToString formats goodsRealPrice the same way.
     */
    public String oldPriceToString() {
        return String.format(Locale.CHINA, "%.2f", goodsOldPrice);
    }

    public double getGoodsRealPrice() {
        return goodsRealPrice;
    }

    public String realPriceToString() {
        return String.format(Locale.CHINA, "%.2f", goodsRealPrice);
    }

    public double getGoodsPostage() {
        return goodsPostage;
    }

    public String getGoodsMainImgurl() {
        return goodsMainImgurl;
    }

    /**
     * Returns -1 when goodsStatus is null or empty, otherwise parses it, e.g. "0" gives 0 and "1"
     * gives 1. A non-numeric string throws NumberFormatException.
     */
    public Integer getGoodsStatus() {
        if (TextUtils.isEmpty(goodsStatus)) {
            return -1;
        }
        return Integer.valueOf(goodsStatus);
    }

    public String getGoodsDescription() {
        return goodsDescription;
    }

    public String getPutawayTime() {
        return putawayTime;
    }

    public String getGoodsAddress() {
        return goodsAddress;
    }

    public String getGoodsDiscount() {
        return goodsDiscount;
    }

    public String getIsRecommend() {
        return isRecommend;
    }

    public int getRecommendSort() {
        return recommendSort;
    }

    public String getIsPutBanner() {
        return isPutBanner;
    }

    public String getIsDisplay() {
        return isDisplay;
    }

    /**
     * True only when isCollect is exactly "0"; null or any other value reads as not collected.
     */
    public boolean getIsCollect() {
        return TextUtils.equals("0", isCollect);
    }

    public String getGoodsContent() {
        return TextUtils.isEmpty(goodsContent) ? "" : goodsContent;
    }

    /**
     * Splits goodsImgurl on '|' into a URL list; if it is null or empty, the list holds just
     * goodsMainImgurl, which may itself be null. String.split drops trailing empty pieces, so
     * "a.jpg|b.jpg|" gives [a.jpg, b.jpg] while "|a.jpg" gives ["", a.jpg].
     */
    public List<String> getGoodsImgurl() {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(goodsImgurl)) {
            String[] imgUrls = goodsImgurl.split("\\|");
            for (String url : imgUrls) {
                list.add(url);
            }
        } else {
            list.add(getGoodsMainImgurl());
        }
        return list;
    }

    /**
     * Same splitting as getGoodsImgurl but with no fallback, so an unset goodsDetailImg gives an
     * empty list.
     */
    public List<String> getGoodsDetailImg() {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(goodsDetailImg)) {
            String[] imgUrls = goodsDetailImg.split("\\|");
            for (String url : imgUrls) {
                list.add(url);
            }
        }
        return list;
    }

    public int getEvaluateNum() {
        return evaluateNum;
    }

    public boolean isEvaluate() {
        return TextUtils.equals("0", isEvaluate);
    }

    /**
     * Parses orderStatus with Integer.valueOf and unboxes it. A null or non-numeric value throws
     * NumberFormatException instead of returning a default as getGoodsStatus does.
     */
    public int getOrderStatus() {
        return Integer.valueOf(orderStatus);
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public int getStockNum() {
        return stockNum;
    }

    public void setMinNum(int minNum) {
        this.minNum = minNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public int getMinNum() {
        return minNum;
    }

    public int getMaxNum() {
        return maxNum;
    }

    /**
     * Compares the raw string with "1" instead of parsing it, so it returns false rather than
     * throwing for a null or non-numeric goodsStatus.
     */
    public boolean isUnderTheShelf() {
        return TextUtils.equals(goodsStatus, "1");
    }

    /**
     * True only when stockNum is exactly 0; since an unset int field is 0, an item whose stock was
     * never set also reads as sold out.
     */
    public boolean isSoldout() {
        return stockNum == 0;
    }
    /**
     * Two instances are equal when goodsId matches, so List.contains or remove treats cart rows
     * with a different basketId or goodsNum but the same goodsId as the same item. hashCode
     * returns goodsId to match.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof GoodsModel)) {
            return false;
        }
        GoodsModel model = (GoodsModel) obj;
        return model.getGoodsId() == getGoodsId();
    }

    @Override
    public int hashCode() {
        return getGoodsId();
    }
}
