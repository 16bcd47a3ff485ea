/*
 * Holds the text details of a booking: user name, phone, date, time, booking name and price. Each
 * has a matching setter and getter that store and return the value unchanged.
 */
package com.belvitia.app.garden.model;

public class BookingPreModel {

	private String userName;
	private String bookingTel;
	private String bookingDate;
	private String bookingTime;
	private String bookingName;
	/**
	 * The price is text, not a number, so a caller must parse it before doing any arithmetic with
	 * it.
	 */
	private String bookingPrice;
	private String bookintTableCount;
	private String bookingTableType;
	private int bookingPeople;
	private int teaFee;
	private String dishesList;
	
	public void setUserName(String userName){
		this.userName = userName;
	}
	
	public void setBookingTel(String bookingTel){
		this.bookingTel = bookingTel;
	}
	
	public void setBookingDate(String bookingDate){
		this.bookingDate = bookingDate;
	}
	
	public void setBookingTime(String bookingTime){
		this.bookingTime = bookingTime;
	}
	
	public void setBookingName(String bookingName){
		this.bookingName = bookingName;
	}
	
	public void setBookingPrice(String bookingPrice){
		this.bookingPrice = bookingPrice;
	}
	
	public String getUserName() {
		return userName;
	}
	
	public String getBookingTel() {
		return bookingTel;
	}
	
	public String getBookingDate() {
        return bookingDate;
    }
	
	public String getBookingTime() {
		return bookingTime;
	}
	
	public String getBookingName() {
		return bookingName;
	}
	
	public String getBookingPrice() {
		return bookingPrice;
	}
}
