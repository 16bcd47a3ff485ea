/*
 * Holds one goods line of an order; the same record also carries booking fields (booked dates,
 * booker name and phone, project and catalog) and a menu string. Most members store and return
 * fields, and a few derive display values. getMenu splits the '|'-joined menu and getMenuCount
 * counts its parts. getDisplayDesc builds a dated description through DateUtils, getNameAndTel
 * joins the booker's name and phone, and isEvaluate and isUnderTheShelf test string flags.
 * MyOrderModel.getGoodsPrice reads totalPrice from each line in its list to form the order's goods
 * subtotal.
 */
package com.belvitia.app.garden.model;

import android.text.TextUtils;

import com.belvitia.app.garden.utils.DateUtils;

import java.io.Serializable;

public class OrderGoodsModel implements Serializable {
    private int dId;//主键ID
    private long userId;//用户ID
    private String orderNo;//订单号
    private int goodsId;//商品ID
    private int goodsNum;//商品数量
    private String goodsName;//商品名称
    private double goodsOldPrice;//商品原价
    private double goodsPostage;//邮费
    private double goodsRealPrice;//商品实际支付金额
    private String goodsMainImgurl;//商品主图
    private String goodsStatus;//商品状态(1:下架)
    private String goodsDiscount;//商品折扣
    private String goodsDescription;//商品描述
    private String goodsContent;//商品内容
    /**
     * MyOrderModel.getGoodsPrice sums this across an order's lines. Nothing in this class relates
     * it to goodsRealPrice, goodsNum or goodsPostage.
     */
    private double totalPrice;
    private String isEvaluate;//是否评价(0是)
    private String orderStatus;//订单状态
    private String cardUseId;
    private String remark;//备注
    private int storeId;//门店ID
    private String refundImgurl;//退货凭证
    private String refundInfo;//退货原因
    private int subscribeLogId;//预定日志ID
    private String orderId;//订单号
    /**
     * Holds either one date or several joined by '|'. getDisplayDesc parses each part with the
     * pattern yyyyMMdd.
     */
    private String subscribeDate;//预订日期
    private long subscribeUserId;//预订人ID
    private String subscribeUserName;//预订人名称
    private String userTel;//手机号码
    private String updateDate;//更新时间
    private int partId;//项目ID
    private String partName;//项目名称
    private int catalogId;//类型ID
    private String catalogName;//类型名称
    private String catalogImgurl;//分类图片
    private String catalogStatus;//上下架状态
    private String isDiplay;//是否显示
    private String catalogDesc;//描述
    private String content;//描述
    /**
     * Kept as one string; getMenu and getMenuCount split it again on each call rather than caching
     * the parts.
     */
    private String menu;//菜单, 以"|"分隔

    private boolean showDishes;

    public void setShowDishes(boolean showDishes) {
        this.showDishes = showDishes;
    }

    public boolean isShowDishes() {
        return showDishes;
    }

    public void setdId(int dId) {
        this.dId = dId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsOldPrice(double goodsOldPrice) {
        this.goodsOldPrice = goodsOldPrice;
    }

    public void setGoodsPostage(double goodsPostage) {
        this.goodsPostage = goodsPostage;
    }

    public void setGoodsRealPrice(double goodsRealPrice) {
        this.goodsRealPrice = goodsRealPrice;
    }

    public void setGoodsMainImgurl(String goodsMainImgurl) {
        this.goodsMainImgurl = goodsMainImgurl;
    }

    public void setGoodsStatus(String goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

    public void setGoodsDiscount(String goodsDiscount) {
        this.goodsDiscount = goodsDiscount;
    }

    public void setGoodsDescription(String goodsDescription) {
        this.goodsDescription = goodsDescription;
    }

    public void setGoodsContent(String goodsContent) {
        this.goodsContent = goodsContent;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setIsEvaluate(String isEvaluate) {
        this.isEvaluate = isEvaluate;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setCardUseId(String cardUseId) {
        this.cardUseId = cardUseId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public void setRefundImgurl(String refundImgurl) {
        this.refundImgurl = refundImgurl;
    }

    public void setRefundInfo(String refundInfo) {
        this.refundInfo = refundInfo;
    }

    public void setSubscribeLogId(int subscribeLogId) {
        this.subscribeLogId = subscribeLogId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setSubscribeDate(String subscribeDate) {
        this.subscribeDate = subscribeDate;
    }

    public void setSubscribeUserId(long subscribeUserId) {
        this.subscribeUserId = subscribeUserId;
    }

    public void setSubscribeUserName(String subscribeUserName) {
        this.subscribeUserName = subscribeUserName;
    }

    public void setUserTel(String userTel) {
        this.userTel = userTel;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setPartId(int partId) {
        this.partId = partId;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public void setCatalogId(int catalogId) {
        this.catalogId = catalogId;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public void setCatalogImgurl(String catalogImgurl) {
        this.catalogImgurl = catalogImgurl;
    }

    public void setCatalogStatus(String catalogStatus) {
        this.catalogStatus = catalogStatus;
    }

    public void setIsDiplay(String isDiplay) {
        this.isDiplay = isDiplay;
    }

    public void setCatalogDesc(String catalogDesc) {
        this.catalogDesc = catalogDesc;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMenu(String menu) {
        this.menu = menu;
    }

    public int getdId() {
        return dId;
    }

    public long getUserId() {
        return userId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public double getGoodsOldPrice() {
        return goodsOldPrice;
    }

    public double getGoodsPostage() {
        return goodsPostage;
    }

    public double getGoodsRealPrice() {
        return goodsRealPrice;
    }

    public String getGoodsMainImgurl() {
        return goodsMainImgurl;
    }

    public String getGoodsStatus() {
        return goodsStatus;
    }

    public String getGoodsDiscount() {
        return goodsDiscount;
    }

    public String getGoodsDescription() {
        return goodsDescription;
    }

    public String getGoodsContent() {
        return goodsContent;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    /**
     * Null or any text other than exactly "0" gives false. The comparison is exact, so " 0" with a
     * space is false too.
     */
    public boolean isEvaluate() {
        return TextUtils.equals("0", isEvaluate);
    }

    /**
     * Parsed on every call; null or non-numeric text makes Integer.valueOf throw
     * NumberFormatException.
     */
    public int getOrderStatus() {
        return Integer.valueOf(orderStatus);
    }

    public String getCardUseId() {
        return cardUseId;
    }

    public String getRemark() {
        return remark;
    }

    public int getStoreId() {
        return storeId;
    }

    public String getRefundImgurl() {
        return refundImgurl;
    }

    public String getRefundInfo() {
        return refundInfo;
    }

    public int getSubscribeLogId() {
        return subscribeLogId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSubscribeDate() {
        return subscribeDate;
    }

    public long getSubscribeUserId() {
        return subscribeUserId;
    }

    public String getSubscribeUserName() {
        return subscribeUserName;
    }

    public String getUserTel() {
        return userTel;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public int getPartId() {
        return partId;
    }

    public String getPartName() {
        return partName;
    }

    public int getCatalogId() {
        return catalogId;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public String getCatalogImgurl() {
        return catalogImgurl;
    }

    public String getCatalogStatus() {
        return catalogStatus;
    }

    public String getIsDiplay() {
        return isDiplay;
    }

    public String getCatalogDesc() {
        return catalogDesc;
    }

    public String getContent() {
        return content;
    }

    /**
     * split takes a regular expression, and an unescaped | would match the empty string and break
     * the text into single characters. "soup|rice" gives two parts. Trailing empty parts are
     * dropped, so "soup|" gives one part, while a leading one is kept, so "|soup" gives two. A
     * null or empty menu gives null, not an empty array.
     */
    public String[] getMenu() {
        return TextUtils.isEmpty(menu) ? null : menu.split("\\|");
    }

    /**
     * The isEmpty check keeps the null from getMenu from being dereferenced. A menu made only of
     * separators, such as "||", splits to an empty array, so the count is 0 there as well.
     */
    public int getMenuCount() {
        return TextUtils.isEmpty(menu) ? 0 : getMenu().length;
    }

    /**
     * Each date part is parsed with the pattern yyyyMMdd and re-formatted as yyyy-MM-dd through
     * DateUtils. The range form shows start, end and content but leaves out partName. A single
     * date shows the date, partName and content. String concatenation writes a null partName or
     * content as "null".
     */
    public String getDisplayDesc() {
        // 多个预订日期以"|"分隔时, 显示首尾日期
        if (!TextUtils.isEmpty(subscribeDate) && subscribeDate.contains("|")) {
            // With three dates joined by '|', days has length 3, so the end date comes from
            // days[2]. A trailing '|' leaves one part after the split, which makes start and end
            // the same date.
            String[] days = subscribeDate.split("\\|");
            String start = DateUtils.formatCalendar(DateUtils.parseDateTime(days[0], "yyyyMMdd"), "yyyy-MM-dd");
            String end = DateUtils.formatCalendar(DateUtils.parseDateTime(days[days.length - 1], "yyyyMMdd"), "yyyy-MM-dd");
            return start + " " + end + " (" + content + ")";
        } else {
            String stringDate = DateUtils.formatCalendar(DateUtils.parseDateTime(subscribeDate, "yyyyMMdd"), "yyyy-MM-dd");
            return stringDate + " " + partName + " (" + content + ")";
        }
    }

    /**
     * Either part that is null appears as the text "null" in the result.
     */
    public String getNameAndTel() {
        return subscribeUserName + " " + userTel;
    }

    public boolean isUnderTheShelf() {
        // A null goodsStatus gives false; the comparison is exact, so only the string "1" counts.
        return TextUtils.equals(this.goodsStatus, "1");
    }
}
