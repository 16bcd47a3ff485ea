/*
 * Carries a leisure booking's form entries: booker name and phone, a description, a people entry
 * and a time entry of BookingFormModel's nested types, the price, and the chosen day as a
 * Calendar. Every member only stores or returns a field except getStringDate, which renders the
 * chosen day for display.
 */
package com.belvitia.app.garden.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class OutdoorLeisurePreModel implements Serializable {
    private String bookingName;
    private String bookingPhone;
    private String desc;
    private BookingFormModel.Goods people;
    private double bookingPrice;
    private Calendar calendar;
    private BookingFormModel.Data time;

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    public void setTime(BookingFormModel.Data time) {
        this.time = time;
    }

    public void setBookingName(String bookingName) {
        this.bookingName = bookingName;
    }

    public void setBookingPhone(String bookingPhone) {
        this.bookingPhone = bookingPhone;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setPeople(BookingFormModel.Goods people) {
        this.people = people;
    }

    public void setBookingPrice(double bookingPrice) {
        this.bookingPrice = bookingPrice;
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public BookingFormModel.Data getTime() {
        return time;
    }

    public String getBookingName() {
        return bookingName;
    }

    public String getBookingPhone() {
        return bookingPhone;
    }

    public String getDesc() {
        return desc;
    }

    public BookingFormModel.Goods getPeople() {
        return people;
    }

    public double getBookingPrice() {
        return bookingPrice;
    }

    public String getStringDate() {
        // A new SimpleDateFormat is built on each call, so no instance is shared across threads;
        // the class is not thread-safe. The pattern gives dotted year.month.day text in the
        // default locale and default time zone; the calendar's own zone is not applied.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
        // calendar must be set first; a null calendar throws NullPointerException here.
        return dateFormat.format(calendar.getTime());
    }
}
