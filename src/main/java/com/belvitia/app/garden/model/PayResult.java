/*
 * Plain holder for an order's result fields: order number, external order ID, buyer, add time,
 * status, amounts, pay type, address ID, device type, return string and goods list. Every member
 * only stores or returns a field, with no parsing or checks.
 */
package com.belvitia.app.garden.model;

/**
 * Unlike MyOrderModel, this class does not implement Serializable, so it cannot be passed where a
 * Serializable is required.
 */
public class PayResult {
    private String orderNo;//订单号
    private String outOrderId;//外部系统订单ID
    private int userId;//用户ID
    private String userName;//用户名
    private String telphone;//手机号
    private String addTime;//添加时间
    /**
     * Returned as the raw string, whereas MyOrderModel.getOrderStatus parses it to an int. Callers
     * here get no NumberFormatException but must interpret the text themselves.
     */
    private String orderStatus;//订单状态
    private double orderPrice;//总金额
    private String orderContent;//订单内容
    /**
     * Returned unparsed, with no -1 default for empty values as in MyOrderModel.getPayType.
     */
    private String payType;//支付类型
    /**
     * Kept as a String, while MyOrderModel stores postage as a double, so callers must parse it
     * explicitly.
     */
    private String orderPostage;//订单邮费
    private int addrId;
    private String deviceType;//接入设备类型
    private String returnMsg;//返回串
    /**
     * A single string, with no typed OrderGoodsModel list beside it as MyOrderModel has.
     */
    private String goodsList;

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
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

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderPrice(double orderPrice) {
        this.orderPrice = orderPrice;
    }

    public void setOrderContent(String orderContent) {
        this.orderContent = orderContent;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setOrderPostage(String orderPostage) {
        this.orderPostage = orderPostage;
    }

    public void setAddrId(int addrId) {
        this.addrId = addrId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setReturnMsg(String returnMsg) {
        this.returnMsg = returnMsg;
    }

    public void setGoodsList(String goodsList) {
        this.goodsList = goodsList;
    }

    public String getOrderNo() {
        return orderNo;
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

    public String getOrderStatus() {
        return orderStatus;
    }

    public double getOrderPrice() {
        return orderPrice;
    }

    public String getOrderContent() {
        return orderContent;
    }

    public String getPayType() {
        return payType;
    }

    public String getOrderPostage() {
        return orderPostage;
    }

    public int getAddrId() {
        return addrId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public String getGoodsList() {
        return goodsList;
    }
}
