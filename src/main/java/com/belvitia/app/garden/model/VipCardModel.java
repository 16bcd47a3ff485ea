/*
 * Holds the data of one VIP card. Because the class is Serializable, it can be passed or stored
 * through Java serialization. The getters for title, description and type return "" in place of
 * null or empty text. getVipContent turns a pipe-separated string into an array of entries, and
 * the other getters return raw values that may be null.
 */
package com.belvitia.app.garden.model;

import android.text.TextUtils;

import java.io.Serializable;

public class VipCardModel implements Serializable {

    private int vipId;
    private String vipTitle;
    private String vipDescribe;
    private String vipType;
    private double discount;
    private double rebateRatio;
    /**
     * The price is an int, while discount and rebateRatio are doubles. No conversion between them
     * happens here.
     */
    private int vipPrice;
    private int sort;
    /**
     * The stop flag is a string returned as stored. The class does not interpret it.
     */
    private String isStop;
    private String updateTime;
    private String vipLevel;
    private String imgAddr;
    private String vipContent;

    public void setVipId(int vipId) {
        this.vipId = vipId;
    }

    public void setVipTitle(String vipTitle) {
        this.vipTitle = vipTitle;
    }

    public void setVipDescribe(String vipDescribe) {
        this.vipDescribe = vipDescribe;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setRebateRatio(double rebateRatio) {
        this.rebateRatio = rebateRatio;
    }

    public void setVipPrice(int vipPrice) {
        this.vipPrice = vipPrice;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setIsStop(String isStop) {
        this.isStop = isStop;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setImgAddr(String imgAddr) {
        this.imgAddr = imgAddr;
    }

    public void setVipContent(String vipContent) {
        this.vipContent = vipContent;
    }

    public int getVipId() {
        return vipId;
    }

    public String getVipTitle() {
        return TextUtils.isEmpty(vipTitle) ? "" : vipTitle;
    }

    public String getVipDescribe() {
        return TextUtils.isEmpty(vipDescribe) ? "" : vipDescribe;
    }

    public String getVipType() {
        return TextUtils.isEmpty(vipType) ? "" : vipType;
    }

    public double getDiscount() {
        return discount;
    }

    public double getRebateRatio() {
        return rebateRatio;
    }

    public int getVipPrice() {
        return vipPrice;
    }

    public int getSort() {
        return sort;
    }

    public String getIsStop() {
        return isStop;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public String getImgAddr() {
        return imgAddr;
    }

    /**
     * Returns null, not an empty array, when vipContent is null or empty, so callers must check
     * for null. Otherwise each call builds a new array: "a|b|c" gives ["a","b","c"] and "a||b"
     * gives ["a","","b"]. String.split drops trailing empty strings, so "a|b|" gives ["a","b"].
     */
    public String[] getVipContent() {
        if (TextUtils.isEmpty(vipContent)) {
            return null;
        }
        // The pipe is escaped because split takes a regular expression, where a bare "|" would
        // match the empty string. For text with no pipe, split would return the same one-element
        // array that the line below builds.
        if (vipContent.contains("|")) {
            return vipContent.split("\\|");
        }
        return new String[]{vipContent};
    }
}
