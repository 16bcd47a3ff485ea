/*
 * Holds one of the user's reviews together with details of the reviewed goods, the store and the
 * reviewer. Setters store values as given, and three getters transform them on read:
 * getEvaluate_star parses the star text to an int, getEvaluate_img splits the image field into a
 * list, and getEvaluate_content decodes the text through StringUtils.urlDecode. Identity in equals
 * and hashCode rests on evaluate_id alone, so two instances with different goods or text but the
 * same id count as one.
 */
package com.belvitia.app.garden.model;

import android.text.TextUtils;

import com.belvitia.app.garden.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * description：我的评论实体类
 */
public class MyCommentModel {

    private int evaluateNum;
    private int evaluate_id;
    private int goodsId;
    private String goodsMainImgurl;
    private String userName;
    private int userId;
    private String goodsName;
    private String goodsDescription;
    private double goodsOldPrice;
    private double goodsRealPrice;
    private String goodsNo;
    private String orderNo;
    private int catalogId;
    private int goodsPostage;
    private String isDisplay;
    private String goodsImgurl;
    private String evaluate_date;
    private int recommendSort;
    private String goodsStatus;
    /**
     * Stored exactly as set; getEvaluate_content decodes it on each read.
     */
    private String evaluate_content;
    /**
     * Star rating kept as text; getEvaluate_star converts it on each read.
     */
    private String evaluate_star;
    /**
     * Image entries in one string separated by |; getEvaluate_img splits it.
     */
    private String evaluate_img;
    private String isPutBanner;
    private String headimgLocation;
    private String storeName;

    private String putawayTime;
    private String isRecommend;
    private String goodsDetailImg;
    private double goodsScore;
    private String goodsContent;



    public void setIsRecommend(String isRecommend) {
        this.isRecommend = isRecommend;
    }

    public void setGoodsDetailImg(String goodsDetailImg) {
        this.goodsDetailImg = goodsDetailImg;
    }

    public void setIsPutBanner(String isPutBanner) {
        this.isPutBanner = isPutBanner;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public void setHeadimgLocation(String headimgLocation) {
        this.headimgLocation = headimgLocation;
    }

    public void setGoodsContent(String goodsContent) {
        this.goodsContent = goodsContent;
    }

    public void setEvaluate_id(int evaluate_id) {
        this.evaluate_id = evaluate_id;
    }

    public void setCatalogId(int catalogId) {
        this.catalogId = catalogId;
    }

    public void setRecommendSort(int recommendSort) {
        this.recommendSort = recommendSort;
    }

    public void setEvaluate_star(String evaluate_star) {
        this.evaluate_star = evaluate_star;
    }

    public void setGoodsRealPrice(double goodsRealPrice) {
        this.goodsRealPrice = goodsRealPrice;
    }

    public void setEvaluate_img(String evaluate_img) {
        this.evaluate_img = evaluate_img;
    }

    public void setGoodsScore(double goodsScore) {
        this.goodsScore = goodsScore;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsDescription(String goodsDescription) {
        this.goodsDescription = goodsDescription;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPutawayTime(String putawayTime) {
        this.putawayTime = putawayTime;
    }

    public void setGoodsMainImgurl(String goodsMainImgurl) {
        this.goodsMainImgurl = goodsMainImgurl;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setGoodsOldPrice(double goodsOldPrice) {
        this.goodsOldPrice = goodsOldPrice;
    }

    public void setGoodsPostage(int goodsPostage) {
        this.goodsPostage = goodsPostage;
    }

    public void setIsDisplay(String isDisplay) {
        this.isDisplay = isDisplay;
    }

    public void setGoodsImgurl(String goodsImgurl) {
        this.goodsImgurl = goodsImgurl;
    }

    public void setEvaluate_date(String evaluate_date) {
        this.evaluate_date = evaluate_date;
    }

    public void setGoodsStatus(String goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

    public void setEvaluate_content(String evaluate_content) {
        this.evaluate_content = evaluate_content;
    }

    public void setEvaluateNum(int evaluateNum) {
        this.evaluateNum = evaluateNum;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getIsRecommend() {
        return isRecommend;
    }

    public String getGoodsDetailImg() {
        return goodsDetailImg;
    }

    public String getIsPutBanner() {
        return isPutBanner;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public String getHeadimgLocation() {
        return headimgLocation;
    }

    public String getGoodsContent() {
        return goodsContent;
    }

    public int getEvaluate_id() {
        return evaluate_id;
    }

    public int getCatalogId() {
        return catalogId;
    }

    public int getRecommendSort() {
        return recommendSort;
    }

    /**
     * Parses evaluate_star with Integer.valueOf and unboxes it, so "4" gives 4. A null, empty or
     * non-numeric value such as "4.5" throws NumberFormatException, so the setter must receive a
     * whole number as text.
     */
    public int getEvaluate_star() {
        return Integer.valueOf(evaluate_star);
    }

    public double getGoodsRealPrice() {
        return goodsRealPrice;
    }

    /**
     * Builds a new list on every call, so changing the list does not change evaluate_img. Null or
     * empty text gives an empty list, never null.
     */
    public List<String> getEvaluate_img() {
        List<String> images = new ArrayList<>();
        if(!TextUtils.isEmpty(evaluate_img)){
            // The pipe is escaped because split takes a regex, where a bare | matches the empty
            // string. "a.jpg|b.jpg" gives [a.jpg, b.jpg]; "a||b" keeps an empty entry in the
            // middle, while trailing separators, as in "a|b|", are dropped and give [a, b].
            String[] split = evaluate_img.split("\\|");
            for (String s:split){
                images.add(s);
            }
        }
        return images;
    }

    public double getGoodsScore() {
        return goodsScore;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsDescription() {
        return goodsDescription;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPutawayTime() {
        return putawayTime;
    }

    public String getGoodsMainImgurl() {
        return goodsMainImgurl;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserId() {
        return userId;
    }

    public double getGoodsOldPrice() {
        return goodsOldPrice;
    }

    public int getGoodsPostage() {
        return goodsPostage;
    }

    public String getIsDisplay() {
        return isDisplay;
    }

    public String getGoodsImgurl() {
        return goodsImgurl;
    }

    public String getEvaluate_date() {
        return evaluate_date;
    }

    public String getGoodsStatus() {
        return goodsStatus;
    }

    /**
     * Returns the text after StringUtils.urlDecode on every call, leaving the stored
     * evaluate_content untouched.
     */
    public String getEvaluate_content() {
        return StringUtils.urlDecode(evaluate_content);
    }

    public int getEvaluateNum() {
        return evaluateNum;
    }

    public String getStoreName() {
        return storeName;
    }

    /**
     * Identity is evaluate_id alone; hashCode follows it, so hash-based collections see equal
     * comments as one.
     */
    @Override
    public boolean equals(Object obj) {
        // Null or another type is not equal.
        if (!(obj instanceof MyCommentModel)) {
            return false;
        }
        MyCommentModel myCommentModel = (MyCommentModel) obj;

        // Only ids are compared. A model whose evaluate_id was never set keeps 0, so all such
        // models are equal to one another.
        return this.evaluate_id==myCommentModel.getEvaluate_id();
    }

    @Override
    public int hashCode() {
        // Using the id itself as the hash keeps equal objects on equal hashes. Changing
        // evaluate_id while the object is held in a HashSet, or as a HashMap key, leaves it in the
        // wrong bucket.
        return evaluate_id;
    }
}
