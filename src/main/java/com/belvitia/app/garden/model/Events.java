/*
 * Describes a promotion activity: ids, images, type, jump target, banner flag, status, time
 * window, content and a GoodsAndCatalog detail. The type text decides what a tap should open, and
 * four boolean methods check it. Detail images are kept as one pipe-joined string and split into a
 * list on demand.
 */
package com.belvitia.app.garden.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Events implements Serializable {

    private int activityId;
    private String activityMainUrl;
    private String activityMainImg;
    /**
     * The is* methods compare this as text: "0" for a web link, "1" for an image, "2" for goods
     * and "3" for booking. Any other value, including null, makes all four false.
     */
    private String activityType;
    private int skipId;
    private String isPutBanner;
    private String activityStatus;
    private String startTime;
    private String endTime;
    private String activityDetailImg;
    private String activityContent;

    private GoodsAndCatalog skipDetail;

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public void setActivityMainUrl(String activityMainUrl) {
        this.activityMainUrl = activityMainUrl;
    }

    public void setActivityMainImg(String activityMainImg) {
        this.activityMainImg = activityMainImg;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public void setSkipId(int skipId) {
        this.skipId = skipId;
    }

    public void setIsPutBanner(String isPutBanner) {
        this.isPutBanner = isPutBanner;
    }

    public void setActivityStatus(String activityStatus) {
        this.activityStatus = activityStatus;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setActivityDetailImg(String activityDetailImg) {
        this.activityDetailImg = activityDetailImg;
    }

    public void setActivityContent(String activityContent) {
        this.activityContent = activityContent;
    }

    public void setSkipDetail(GoodsAndCatalog skipDetail) {
        this.skipDetail = skipDetail;
    }

    public int getActivityId() {
        return activityId;
    }

    public String getActivityMainUrl() {
        return activityMainUrl;
    }

    public String getActivityMainImg() {
        return activityMainImg;
    }

    public String getActivityType() {
        return activityType;
    }

    public int getSkipId() {
        return skipId;
    }

    public String getIsPutBanner() {
        return isPutBanner;
    }

    public String getActivityStatus() {
        return activityStatus;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public List<String> getActivityDetailImg() {
        if (!TextUtils.isEmpty(activityDetailImg)) {
            // The pipe is escaped because split takes a regex, where a bare | would split between
            // every character. "a.jpg|b.jpg" gives two items, and trailing empty parts are
            // dropped, so "a.jpg|" gives one.
            String[] imgArray = activityDetailImg.split("\\|");
            // A fresh list on every call, so callers can change it without touching the stored
            // string.
            List<String> list = new ArrayList<>();
            for (String img : imgArray) {
                list.add(img);
            }
            return list;
        }
        // Returns null, not an empty list, for null or empty text, so callers must check before
        // iterating.
        return null;
    }

    public String getActivityContent() {
        return activityContent;
    }

    public GoodsAndCatalog getSkipDetail() {
        return skipDetail;
    }

    public boolean isGoods() {
        return TextUtils.equals(activityType, "2");//是否要跳转商品
    }

    public boolean isWeb() { return TextUtils.equals(activityType, "0"); }//是否要跳转链接

    public boolean isBooking() { return TextUtils.equals(activityType, "3"); }//是否要跳转预定

    public boolean isImage() {return TextUtils.equals(activityType, "1"); }//是否要跳转图片

}
