/*
 * Describes one goods catalog, the strings shown for it on the home page, and a selection flag.
 * Most members are plain accessors. The logic lies in four places: the image getters, which split
 * '|'-joined URL strings into lists with fallbacks; the flag getters, which turn the string "0"
 * into true; the minimum-consumption formatter; and identity and ordering. Identity is catalogId
 * alone in equals and hashCode, while natural ordering uses sortNo alone, so sorting and equality
 * look at different fields.
 */
package com.belvitia.app.garden.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class GoodsCatalogModel implements Serializable, Comparable {
    private int catalogId;
    private String catalogName;
    private String catalogLevel;
    private int parentCatalogId;
    private String catalogImgurl;
    private String catalogDisplayImgurl;
    private String catalogDetailImgurl;
    private String catalogStatus;
    private String createDate;
    private int sortNo;
    private String isDiplay;
    private String catalogDesc;
    private String isSubcribe;
    private String isCollect;
    /**
     * Zero is treated as "no minimum" by getStringMinConsume, which then returns an empty string.
     */
    private double minConsume;
    private int salesVolume;
    //首页显示专用string
    private String indexTitle;
    private String indexContent;
    private String indexImg;
    private String indexShow;
    //是否被选中
    private boolean select;

    public String getIndexTitle() {
        return indexTitle;
    }

    public void setIndexTitle(String indexTitle) {
        this.indexTitle = indexTitle;
    }

    public String getIndexContent() {
        return indexContent;
    }

    public void setIndexContent(String indexContent) {
        this.indexContent = indexContent;
    }

    public String getIndexImg() {
        return indexImg;
    }

    public void setIndexImg(String indexImg) {
        this.indexImg = indexImg;
    }

    public String getIndexShow() {
        return indexShow;
    }

    public void setIndexShow(String indexShow) {
        this.indexShow = indexShow;
    }

    public int getSalesVolume() {
        return salesVolume;
    }

    public void setSalesVolume(int salesVolume) {
        this.salesVolume = salesVolume;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isSelect() {
        return select;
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

    public void setCatalogDisplayImgurl(String catalogDisplayImgurl) {
        this.catalogDisplayImgurl = catalogDisplayImgurl;
    }

    public void setCatalogDetailImgurl(String catalogDetailImgurl) {
        this.catalogDetailImgurl = catalogDetailImgurl;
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

    public void setMinConsume(double minConsume) {
        this.minConsume = minConsume;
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

    public String getCatalogDisplayImgurl() {
        return catalogDisplayImgurl;
    }

    /**
     * Splits catalogDetailImgurl on '|' into one entry per URL. When it is null or empty, falls
     * back to a one-element list holding catalogDisplayImgurl, or catalogImgurl if that is empty
     * too. Example: "a.jpg|b.jpg" gives [a.jpg, b.jpg], and null detail and display with
     * catalogImgurl "c.jpg" gives [c.jpg]. A string of only separators such as "|" yields an empty
     * list, because String.split drops trailing empty strings; the single fallback entry may be
     * null.
     */
    public List<String> getCatalogDetailImgurl() {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(catalogDetailImgurl)) {
            String[] imgUrls = catalogDetailImgurl.split("\\|");
            for (String url : imgUrls) {
                list.add(url);
            }
        } else {
            list.add(TextUtils.isEmpty(getCatalogDisplayImgurl()) ? getCatalogImgurl() : getCatalogDisplayImgurl());
        }
        return list;
    }

    /**
     * Same splitting as getCatalogDetailImgurl but for indexImg, with no other field to fall back
     * on. When indexImg is null or empty, the list holds that one null or empty value.
     */
    public List<String> getIndexImageUrl() {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(indexImg)) {
            String[] imgUrls = indexImg.split("\\|");
            for (String url : imgUrls) {
                list.add(url);
            }
        } else {
            list.add(getIndexImg());
        }
        return list;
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

    /**
     * True only when the stored string is exactly "0"; null, "1" or any other text gives false.
     * isCollect below reads its field the same way.
     */
    public boolean isSubcribe() {
        return TextUtils.equals("0", isSubcribe);
    }

    public boolean isCollect() {
        return TextUtils.equals("0", isCollect);
    }

    /**
     * Returns "" when minConsume is exactly 0.0. Otherwise it returns the number without grouping
     * separators and with trailing zeros dropped, keeping up to 11 fraction digits: 12.50 gives
     * "12.5" and 100.0 gives "100". The decimal separator follows the default locale, and a new
     * DecimalFormat is made on each call.
     */
    public String getStringMinConsume() {
        DecimalFormat df = new DecimalFormat("###################.###########");
        return minConsume == 0.0 ? "" : df.format(minConsume);
    }

    public double getMinConsume() {
        return minConsume;
    }

    /**
     * Two catalogs are equal when their catalogId matches, whatever their other fields. hashCode
     * returns that same id, so the pair stays consistent in hash-based collections.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof GoodsCatalogModel) {
            GoodsCatalogModel model = (GoodsCatalogModel) obj;
            return model.getCatalogId() == this.catalogId;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return catalogId;
    }

    /**
     * Orders by sortNo ascending only, e.g. sortNo 1 before 3; equal sortNo, or an argument of
     * another type, gives 0. Because Collections.sort is stable, catalogs sharing a sortNo keep
     * their incoming order. The ordering ignores catalogId, so compareTo can return 0 for catalogs
     * that equals treats as different.
     */
    @Override
    public int compareTo(@NonNull Object o) {
        if (o instanceof GoodsCatalogModel) {
            GoodsCatalogModel model = (GoodsCatalogModel) o;
            return Integer.valueOf(this.sortNo).compareTo(model.getSortNo());
        }
        return 0;
    }

    /**
     * Prints every field, including the raw catalogDetailImgurl and indexImg strings rather than
     * the split lists.
     */
    @Override
    public String toString() {
        return "GoodsCatalogModel{" +
                "catalogId=" + catalogId +
                ", catalogName='" + catalogName + '\'' +
                ", catalogLevel='" + catalogLevel + '\'' +
                ", parentCatalogId=" + parentCatalogId +
                ", catalogImgurl='" + catalogImgurl + '\'' +
                ", catalogDisplayImgurl='" + catalogDisplayImgurl + '\'' +
                ", catalogDetailImgurl='" + catalogDetailImgurl + '\'' +
                ", catalogStatus='" + catalogStatus + '\'' +
                ", createDate='" + createDate + '\'' +
                ", sortNo=" + sortNo +
                ", isDiplay='" + isDiplay + '\'' +
                ", catalogDesc='" + catalogDesc + '\'' +
                ", isSubcribe='" + isSubcribe + '\'' +
                ", isCollect='" + isCollect + '\'' +
                ", minConsume=" + minConsume +
                ", salesVolume=" + salesVolume +
                ", indexTitle='" + indexTitle + '\'' +
                ", indexContent='" + indexContent + '\'' +
                ", indexImg='" + indexImg + '\'' +
                ", indexShow='" + indexShow + '\'' +
                ", select=" + select +
                '}';
    }
}
