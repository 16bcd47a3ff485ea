/*
 * Holds a farm booking: booker name, phone, chosen date as a Calendar, people entry, time slot and
 * price. It also formats the date for display.
 */
package com.belvitia.app.garden.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class FarmPreModel implements Serializable{

	private String bookingName;
	private String bookingPhone;
	private Calendar calendar;
	private BookingFormModel.Goods people;
	private BookingFormModel.Data time;
	private double bookingPrice;

	public void setBookingName(String bookingName){
	    this.bookingName = bookingName;
    }

    public void setBookingPhone(String bookingPhone){
	    this.bookingPhone = bookingPhone;
    }

    public void setCalendar(Calendar calendar){
	    this.calendar = calendar;
    }

    public void setPeople(BookingFormModel.Goods people){
	    this.people = people;
    }

    public void setTime(BookingFormModel.Data time){
	    this.time = time;
    }

    public void setBookingPrice(double bookingPrice){
	    this.bookingPrice = bookingPrice;
    }

	public String getBookingName(){
        return this.bookingName;
    }

	public String getBookingPhone(){
        return this.bookingPhone;
    }

	public Calendar getCalendar(){
        return this.calendar;
    }

	public BookingFormModel.Goods getPeople(){
        return this.people;
    }

	public BookingFormModel.Data getTime(){
        return this.time;
    }

	public double getBookingPrice(){
        return this.bookingPrice;
    }

	public String getStringDate() {
		// Creates a new SimpleDateFormat on each call, so no formatter instance is shared. The
		// pattern prints a four-digit year, a two-digit month and a two-digit day joined by dots,
		// so day 5 prints as 05. calendar must be set first; otherwise getTime throws
		// NullPointerException.
		return new SimpleDateFormat("yyyy.MM.dd").format(calendar.getTime());
	}
}
