/*
 * Describes a coupon card: ids, type, status flags, validity times, name, amount, content, a count
 * and a selection mark. Several flags are kept as text and exposed as booleans that are true only
 * for the text "0". Equality and hashing go by cardTypeId, so hash-based collections group coupons
 * by type. toString lists every field.
 */
package com.belvitia.app.garden.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Locale;

public class Coupons implements Serializable{
    private long cardId;
    private int cardTypeId;
    private String cardType;
    /**
     * Kept as text. getIsReceived turns it into a boolean by comparing with "0", so null, "1" or
     * any other text reads as false. isUsed, isDelete and isOverdue follow the same rule.
     */
    private String isReceived;
    private String cardNo;
    private String isUsed;
    private long userId;
    private String isActivation;
    private String cardStartTime;
    private String cardEndTime;
    private String isDelete;
    private String isOnline;
    private String cardName;
    private double cardAmount;
    private String cardContent;
    private String isOverdue;
    private String cardStatus;
    private int num;
    /**
     * Selection state set by setSelected. It takes no part in equals or hashCode.
     */
    private boolean selected;

	public void setCardId(long cardId){
        this.cardId = cardId;
    }

	public void setCardTypeId(int cardTypeId){
        this.cardTypeId = cardTypeId;
    }

	public void setCardType(String cardType){
        this.cardType = cardType;
    }

	public void setIsReceived(String isReceived){
        this.isReceived = isReceived;
    }

	public void setCardNo(String cardNo){
        this.cardNo = cardNo;
    }

	public void setIsUsed(String isUsed){
        this.isUsed = isUsed;
    }

	public void setUserId(long userId){
        this.userId = userId;
    }

	public void setIsActivation(String isActivation){
        this.isActivation = isActivation;
    }

	public void setCardStartTime(String cardStartTime){
        this.cardStartTime = cardStartTime;
    }

	public void setCardEndTime(String cardEndTime){
        this.cardEndTime = cardEndTime;
    }

	public void setIsDelete(String isDelete){
        this.isDelete = isDelete;
    }

	public void setIsOnline(String isOnline){
        this.isOnline = isOnline;
    }

	public void setCardName(String cardName){
        this.cardName = cardName;
    }

	public void setCardAmount(double cardAmount){
        this.cardAmount = cardAmount;
    }

	public void setCardContent(String cardContent){
        this.cardContent = cardContent;
    }

	public void setIsOverdue(String isOverdue){
        this.isOverdue = isOverdue;
    }

	public void setNum(int num){
        this.num = num;
    }

	public void setCardStatus(String cardStatus){
        this.cardStatus = cardStatus;
    }


	public void setSelected(boolean selected){
        this.selected = selected;
    }
    

	public long getCardId(){
        return this.cardId;
    }

	public int getCardTypeId(){
        return this.cardTypeId;
    }

	public String getCardType(){
        return this.cardType;
    }

	public boolean getIsReceived(){
        // TextUtils.equals accepts null on either side without throwing, so an unset flag simply
        // gives false.
        return TextUtils.equals("0", isReceived);
    }

	public String getCardNo(){
        return this.cardNo;
    }

	public boolean getIsUsed(){
        return TextUtils.equals("0", isUsed);
    }

	public long getUserId(){
        return this.userId;
    }

	public String getIsActivation(){
        return this.isActivation;
    }

	public String getCardStartTime(){
        return this.cardStartTime;
    }

	public String getCardEndTime(){
        return this.cardEndTime;
    }

	public String getValidityPeriod(){
        // Plain concatenation: start "a" and end "b" give "a-b". An unset time prints as the text
        // "null", because Java string concatenation renders null that way.
        return cardStartTime + "-" + cardEndTime;
    }

	public boolean getIsDelete() {
        return TextUtils.equals("0", isDelete);
    }

	public String getIsOnline() {
        return isOnline;
    }

	public String getCardName(){
        return this.cardName;
    }

	public double getCardAmount(){
        return this.cardAmount;
    }
    
	public String getCardAmountFormat(){
		// %.0f rounds to a whole number half-up, so 9.5 gives "10" and 20.0 gives "20".
		// Locale.CHINA fixes the number format so the result does not vary with the device locale.
		return String.format(Locale.CHINA,"%.0f",cardAmount);
	}

	public String getCardContent(){
        return this.cardContent;
    }

	public boolean getIsOverdue() {
        return TextUtils.equals("0", isOverdue);
    }

	public int getNum(){
        return this.num;
    }

	public String getCardStatus(){
        return this.cardStatus;
    }


	public boolean isSelected(){
        return this.selected;
    }
    
    /**
     * Coupons are equal when their cardTypeId matches, even if cardId differs, so a list treats
     * two cards of the same type as duplicates. hashCode follows cardTypeId to match.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Coupons) {
            return ((Coupons) o).getCardTypeId() == getCardTypeId();
        }
        return false;
    }

    @Override
    public int hashCode() {
        return getCardTypeId();
    }

    @Override
    public String toString() {
        // Prints the stored flag text, not the boolean views. A log therefore shows isUsed='0'
        // where getIsUsed returns true.
        return "Coupons{" +
                "cardId=" + cardId +
                ", cardTypeId=" + cardTypeId +
                ", cardType='" + cardType + '\'' +
                ", isReceived='" + isReceived + '\'' +
                ", cardNo='" + cardNo + '\'' +
                ", isUsed='" + isUsed + '\'' +
                ", userId=" + userId +
                ", isActivation='" + isActivation + '\'' +
                ", cardStartTime='" + cardStartTime + '\'' +
                ", cardEndTime='" + cardEndTime + '\'' +
                ", isDelete='" + isDelete + '\'' +
                ", isOnline='" + isOnline + '\'' +
                ", cardName='" + cardName + '\'' +
                ", cardAmount=" + cardAmount +
                ", cardContent='" + cardContent + '\'' +
                ", isOverdue='" + isOverdue + '\'' +
                ", cardStatus='" + cardStatus + '\'' +
                ", num=" + num +
                ", selected=" + selected +
                '}';
    }
}
