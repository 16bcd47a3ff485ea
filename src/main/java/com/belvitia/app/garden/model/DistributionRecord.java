/*
 * Holds one distribution log entry: source user name, fee, order price, ratio, date, order number
 * and type. The ratio is stored as fraction text, and getRatio turns it into a percent string for
 * display.
 */
package com.belvitia.app.garden.model;

import java.math.BigDecimal;

public class DistributionRecord {

    private int distributionLogId;
    private String fromUserName;
    private double distributionFee;
    private double orderPrice;
    /**
     * Kept as fraction text such as "0.05"; getRatio parses it again on every call.
     */
    private String distributionRatio;
    private String distributionDate;
    private String orderNo;
    private String type;

    public void setDistributionLogId(int distributionLogId) {
        this.distributionLogId = distributionLogId;
    }
    
    public void setFromUserName(String fromUserName){
    	this.fromUserName = fromUserName;
    }
    
    public void setDistributionFee(double distributionFee){
    	this.distributionFee = distributionFee;
    }
    
    public void setOrderPrice(double orderPrice){
    	this.orderPrice = orderPrice;
    }
    
    public void setDistributionRatio(String distributionRatio){
    	this.distributionRatio = distributionRatio;
    }
    
    public void setDistributionDate(String distributionDate){
    	this.distributionDate = distributionDate;
    }
    
    public void setOrderNo(String orderNo){
    	this.orderNo = orderNo;
    }
    
    public void setType(String type){
    	this.type = type;
    }
    
    public int getDistributionLogId(){
    	return this.distributionLogId;
    }
    
    public String getFromUserName(){
    	return this.fromUserName;
    }
    
    public double getDistributionFee(){
    	return this.distributionFee;
    }
    
    public double getOrderPrice(){
    	return this.orderPrice;
    }
    
    public String getDistributionRatio(){
    	return this.distributionRatio;
    }
    
    public String getDistributionDate(){
    	return this.distributionDate;
    }
    
    public String getOrderNo(){
    	return this.orderNo;
    }
    
    public String getType(){
    	return this.type;
    }

    /**
     * Converts the fraction to a percent string, e.g. "0.05" gives "5.0%" and "0.3" gives "30.0%".
     * Null or non-numeric text throws here.
     */
    public String getRatio(){
        // Going through Float.toString gives BigDecimal the short decimal text, e.g. "0.05",
        // rather than the long binary expansion that new BigDecimal(0.05f) would produce.
        // movePointRight(2) then multiplies by 100 without rounding error.
        return new BigDecimal(Float.valueOf(distributionRatio).toString()).movePointRight(2).floatValue() + "%";
    }
}
