/*
 * Collects one booking form's entries: the chosen day as a Calendar, a time slot as
 * BookingFormModel.Data, the booker's name and phone, the horse id, name and count, and the price.
 * These travel together as a single Serializable object. getStringDate is the only method that
 * derives anything; every other member stores or returns a field unchanged.
 */
package com.belvitia.app.garden.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class HorsePreModel implements Serializable {
    private Calendar calendar;
    private BookingFormModel.Data time;
    private String bookingName;
    private String bookingPhone;
    private int horseId;
    private String horseName;
    private int horseNum;
    private double bookingPrice;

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

    public void setHorseId(int horseId) {
        this.horseId = horseId;
    }

    public void setHorseName(String horseName) {
        this.horseName = horseName;
    }

    public void setHorseNum(int horseNum) {
        this.horseNum = horseNum;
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

    public int getHorseId() {
        return horseId;
    }

    public String getHorseName() {
        return horseName;
    }

    public int getHorseNum() {
        return horseNum;
    }

    public double getBookingPrice() {
        return bookingPrice;
    }

    /**
     * Renders calendar as year.month.day with zero-padded month and day, in the default locale and
     * time zone. calendar must be set first or calendar.getTime() throws NullPointerException. A
     * new SimpleDateFormat per call avoids sharing that non-thread-safe class.
     */
    public String getStringDate() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        String start = simpleDateFormat.format(calendar.getTime());
        return start;
    }
}
