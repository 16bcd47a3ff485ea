/*
 * Carries one order record: order numbers, buyer, times, status, name, price, content, payment,
 * postage, address, delivery details and line items. Almost every accessor stores or returns a
 * field unchanged. getOrderStatus and getPayType instead parse their text fields to int, so those
 * fields must hold integer text before they are read. Identity rests on the order number alone,
 * through equals and hashCode. The class implements Serializable, so Java serialization can write
 * it, but only if the goods list and its BookingModel elements are serializable too.
 */
package com.belvitia.app.garden.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class BookingOrderModel implements Serializable {

	/**
	 * The only field that equals and hashCode compare. Two orders with the same number count as
	 * one in sets and maps, whatever their other fields hold.
	 */
	private String								orderNo;
	private String								outOrderId;
	private long								userId;
	private String								userName;
	private String								telphone;
	private String								addTime;
	private String								deadlineTime;
	/**
	 * Stored as text but read back through getOrderStatus as an int, so it must hold a decimal
	 * integer such as "2" before that getter is called.
	 */
	private String								orderStatus;
	private String								orderName;
	private double								orderPrice;
	private String								orderContent;
	private String								orderType;
	/**
	 * Kept as text like orderStatus; getPayType parses it on every read, so the same integer-text
	 * rule applies.
	 */
	private String								payType;
	private double								orderPostage;
	private String								addrId;
	private String								deviceType;
	private String								returnMsg;
	private String								payTime;
	private int									storeId;
	private String								pickType;
	private String								logisticsNum;
	private String								logisticsCompany;
	private String								addrJson;
	/**
	 * The setter stores the caller's list reference and the getter returns it as is, so changes
	 * made through either reference show in the other.
	 */
	private List<BookingModel>			goodsJsonList;
	private int									leftTime;
	private String								goodsList;
	private String								addrJsonInfo;
	
	public void setOrderNo(String orderNo){
		this.orderNo = orderNo;
		
	}
	public void setOutOrderId(String outOrderId){
		this.outOrderId = outOrderId;
		
	}
	public void setUserId(long userId){
		this.userId = userId;
		
	}
	public void setUserName(String userName){
		this.userName = userName;
		
	}
	public void setTelphone(String telphone){
		this.telphone = telphone;
		
	}
	public void setAddTime(String addTime){
		this.addTime = addTime;
		
	}
	public void setDeadlineTime(String deadlineTime){
		this.deadlineTime = deadlineTime;		
	}
	public void setOrderStatus(String orderStatus){
		this.orderStatus = orderStatus;
		
	}
	public void setOrderName(String orderName){
		this.orderName = orderName;		
	}
	public void setOrderPrice(double orderPrice){
		this.orderPrice = orderPrice;
		
	}
	public void setOrderContent(String orderContent){
		this.orderContent = orderContent;
		
	}
	public void setOrderType(String orderType){
		this.orderType = orderType;
		
	}
	public void setPayType(String payType){
		this.payType = payType;
	}
	public void setOrderPostage(double orderPostage){
		this.orderPostage = orderPostage;		
	}
	public void setAddrId(String addrId){
		this.addrId = addrId;
		
	}
	public void setDeviceType(String deviceType){
		this.deviceType = deviceType;
		
	}
	public void setReturnMsg(String returnMsg){
		this.returnMsg = returnMsg;
		
	}
	public void setPayTime(String payTime){
		this.payTime = payTime;
		
	}
	public void setStoreId(int storeId){
		this.storeId = storeId;
		
	}
	public void setPickType(String pickType){
		this.pickType = pickType;
		
	}
	public void setLogisticsNum(String logisticsNum){
		this.logisticsNum = logisticsNum;
		
	}
	public void setLogisticsCompany(String logisticsCompany){
		this.logisticsCompany = logisticsCompany;
		
	}
	public void setAddrJson(String addrJson){
		this.addrJson = addrJson;
		
	}
	public void setGoodsJsonList(List<BookingModel> goodsJsonList){
		this.goodsJsonList = goodsJsonList;
		
	}
	public void setLeftTime(int leftTime){
		this.leftTime = leftTime;
		
	}
	public void setGoodsList(String goodsList){
		this.goodsList = goodsList;
		
	}
	public void setAddrJsonInfo(String addrJsonInfo){
		this.addrJsonInfo = addrJsonInfo;
		
	}
	public String getOrderNo() {
		return orderNo;
	}
	public String getOutOrderId() {
		return outOrderId;
	}
	public long getUserId() {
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
	 * Integer.valueOf parses the text and the result is unboxed. "3" gives 3, while null, "" or
	 * "3.0" throw NumberFormatException.
	 */
	public int getOrderStatus() { return Integer.valueOf(orderStatus); }
	public String getOrderName() {
		return orderName;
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
	 * Same parsing as getOrderStatus: non-integer or unset payType throws NumberFormatException on
	 * each call.
	 */
	public int getPayType() {
		return Integer.valueOf(payType);
	}
	public double getOrderPostage() {
		return orderPostage;
	}
	public String getAddrId() {
		return addrId;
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
	public String getPickType() {
		return pickType;
	}
	public String getLogisticsNum() {
		return logisticsNum;
	}
	public String getLogisticsCompany() {
		return logisticsCompany;
	}
	public String getAddrJson() {
		return addrJson;
	}
	public List<BookingModel> getGoodsJsonList() {
		return goodsJsonList;
	}
	public int getLeftTime() {
		return leftTime;
	}
	public String getGoodsList() {
		return goodsList;
	}
	public String getAddrJsonInfo() {
		return addrJsonInfo;
	}
	
	/**
	 * Returns false for null or an object of a different type. TextUtils.equals treats two null
	 * order numbers as equal. hashCode is derived from orderNo to stay consistent with equals.
	 */
	@Override
	public boolean equals(Object obj) {
		// A subclass instance also passes this check, and it is then compared by order number.
		if (!(obj instanceof BookingOrderModel)) {
			return false;
		}
		BookingOrderModel data = (BookingOrderModel)obj;
		return TextUtils.equals(orderNo,data.getOrderNo());
	}

	@Override
	public int hashCode() {
		// Null order numbers hash to 0. TextUtils.equals treats two nulls as equal, so equal
		// objects still share a hash.
		return orderNo == null ? 0 : orderNo.hashCode();
	}

}
