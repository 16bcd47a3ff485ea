/*
 * Holds one order as a serializable record: identifiers, buyer, times, status and pay codes,
 * prices, address, store, invoice details and the order's goods lines. Most members only store and
 * return a field. Four members do more: getOrderStatus and getPayType parse their stored strings
 * into ints, getGoodsPrice works out the goods subtotal, and getPayTimeFormatSubMinute trims a
 * timestamp for display. getGoodsPrice uses the OrderGoodsModel lines when they are set and falls
 * back to the order totals otherwise. Equality and hashing depend only on orderNo, so two
 * instances with the same number count as the same order in sets and maps.
 */
package com.belvitia.app.garden.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class MyOrderModel implements Serializable {

    private String orderNo;//订单号
    private String orderName;//订单名称
    private String outOrderId;//外部系统订单ID
    private int userId;//用户ID
    private String userName;//用户名
    private String telphone;//手机号
    private String addTime;//添加时间
    private String deadlineTime;//截止时间
    private String payTime;//支付时间
    /**
     * Stored as text but exposed as an int by getOrderStatus, so it must hold a decimal integer
     * whenever that getter is called.
     */
    private String orderStatus;//订单状态
    private double orderPrice;//总金额
    private String orderContent;//订单内容
    private String orderType;//订单类型
    /**
     * Null or empty reads as -1 through getPayType; any other value must parse as an int.
     */
    private String payType;//支付类型
    private String initCode;
    private double orderPostage;//订单邮费
    private int cardId;
    private int addrId;
    private AddressModel addrJson;
    private String addrJsonInfo;
    private String deviceType;//接入设备类型
    private String returnMsg;//返回串
    private int leftTime;//剩余付款时间
    private int storeId;//门店ID
    private String storeName;//门店名称
    private String goodsList;
    /**
     * When this is non-null, getGoodsPrice sums each line's totalPrice from here instead of using
     * the order totals. An empty list yields 0, not the fallback.
     */
    private List<OrderGoodsModel> goodsJsonList;
    private double goodsPrice;
    private String isInvoice;//是否开发票
    private int invoiceId;//发票ID

    /**
     * getGoodsPrice adds this back, rather than subtracting it, when it derives the subtotal from
     * orderPrice. That arithmetic treats orderPrice as goods plus postage minus this amount.
     */
    private double cardAmount;//卡使用金额

    public double getCardAmount() {
        return cardAmount;
    }

    public void setCardAmount(double cardAmount) {
        this.cardAmount = cardAmount;
    }

    public int getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(int invoiceId) {
        this.invoiceId = invoiceId;
    }

    public String getIsInvoice() {
        return isInvoice;
    }

    public void setIsInvoice(String isInvoice) {
        this.isInvoice = isInvoice;
    }

    public int getCardId() {
        return cardId;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public String getInitCode() {
        return initCode;
    }

    public void setInitCode(String initCode) {
        this.initCode = initCode;
    }

    public String getAddrJsonInfo() {
        return addrJsonInfo;
    }

    public void setAddrJsonInfo(String addrJsonInfo) {
        this.addrJsonInfo = addrJsonInfo;
    }

    public void setGoodsPrice(double goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public void setOutOrderId(String outOrderId) {
        this.outOrderId = outOrderId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setDeadlineTime(String deadlineTime) {
        this.deadlineTime = deadlineTime;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderPrice(double orderPrice) {
        this.orderPrice = orderPrice;
    }

    public void setOrderContent(String orderContent) {
        this.orderContent = orderContent;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setOrderPostage(double orderPostage) {
        this.orderPostage = orderPostage;
    }

    public void setAddrId(int addrId) {
        this.addrId = addrId;
    }

    public void setAddrJson(AddressModel addrJson) {
        this.addrJson = addrJson;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setReturnMsg(String returnMsg) {
        this.returnMsg = returnMsg;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setLeftTime(int leftTime) {
        this.leftTime = leftTime;
    }

    public void setGoodsList(String goodsList) {
        this.goodsList = goodsList;
    }

    public void setGoodsJsonList(List<OrderGoodsModel> goodsJsonList) {
        this.goodsJsonList = goodsJsonList;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderName() {
        return orderName;
    }

    public String getOutOrderId() {
        return outOrderId;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getTelphone() {
        return telphone;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getDeadlineTime() {
        return deadlineTime;
    }

    /**
     * Integer.valueOf throws NumberFormatException for null or non-numeric text, and unlike
     * getPayType there is no -1 default. The boxed result is unboxed to int.
     */
    public int getOrderStatus() {
        return Integer.valueOf(orderStatus);
    }

    public double getOrderPrice() {
        return orderPrice;
    }

    public String getOrderContent() {
        return orderContent;
    }

    public String getOrderType() {
        return orderType;
    }

    /**
     * TextUtils.isEmpty covers both null and a zero-length string, which give -1. Text such as "3"
     * gives 3, while non-numeric text throws NumberFormatException.
     */
    public int getPayType() {
        return TextUtils.isEmpty(payType) ? -1 : Integer.valueOf(payType);
    }

    public double getOrderPostage() {
        return orderPostage;
    }

    public int getAddrId() {
        return addrId;
    }

    public AddressModel getAddrJson() {
        return addrJson;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public String getPayTime() {
        return payTime;
    }

    public int getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public int getLeftTime() {
        return leftTime;
    }

    public String getGoodsList() {
        return goodsList;
    }

    public List<OrderGoodsModel> getGoodsJsonList() {
        return goodsJsonList;
    }

    /**
     * Example without lines: orderPrice 0.3, orderPostage 0.1 and cardAmount 0 give 0.2.
     * Double.toString turns each double into its shortest decimal form before the BigDecimal math,
     * so the result is 0.2 rather than the 0.19999999999999998 that plain double subtraction
     * produces. The list branch instead adds each line's totalPrice with ordinary double addition.
     */
    public double getGoodsPrice() {
        if (goodsJsonList != null) {
            double price = 0;
            for (OrderGoodsModel model : goodsJsonList) {
                price += model.getTotalPrice();
            }
            return price;
        } else {
            BigDecimal p1 = new BigDecimal(Double.toString(getOrderPrice()));
            BigDecimal p2 = new BigDecimal(Double.toString(getOrderPostage()));
            BigDecimal p3 = new BigDecimal(Double.toString(getCardAmount()));
            return p1.subtract(p2).add(p3).doubleValue();
        }
    }

    /**
     * Takes the first 16 characters of payTime and falls back to addTime only when payTime is null
     * or empty; with both empty it returns "". A non-empty payTime shorter than 16 characters
     * makes substring throw StringIndexOutOfBoundsException. The catch turns that into "" without
     * trying addTime.
     */
    public String getPayTimeFormatSubMinute() {
        try {
            if (!TextUtils.isEmpty(payTime)) {
                return payTime.substring(0, 16);
            } else if (!TextUtils.isEmpty(addTime)) {
                return addTime.substring(0, 16);
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Two orders whose orderNo are both null compare equal, because TextUtils.equals treats two
     * nulls as equal. hashCode returns 0 in that case, so equal objects still share a hash.
     */
    @Override
    public boolean equals(Object obj) {
        // Null or a non-order argument is not equal. hashCode follows orderNo to match this equals.
        if (!(obj instanceof MyOrderModel)) {
            return false;
        }
        MyOrderModel model = (MyOrderModel) obj;
        return TextUtils.equals(orderNo, model.getOrderNo());
    }

    @Override
    public int hashCode() {
        return orderNo == null ? 0 : orderNo.hashCode();
    }
}
