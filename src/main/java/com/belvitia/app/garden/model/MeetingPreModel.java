/*
 * Gathers a meeting booking: the day as a Calendar, a time slot, the booker's name and phone, the
 * meeting id and name, a price, and two BookingFormModel.Goods entries held as ledGoods and
 * meetingGoods. The class is Serializable, so the whole form moves as one object. getStringDate is
 * the only derived value; every other accessor passes its field through.
 */
package com.belvitia.app.garden.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MeetingPreModel implements Serializable {
    private Calendar calendar;
    private String bookingName;
    private BookingFormModel.Data time;
    private String bookingPhone;
    private String meetingName;

    public BookingFormModel.Goods getMeetingGoods() {
        return meetingGoods;
    }

    public void setMeetingGoods(BookingFormModel.Goods meetingGoods) {
        this.meetingGoods = meetingGoods;
    }

    public BookingFormModel.Goods getLedGoods() {
        return ledGoods;
    }

    public void setLedGoods(BookingFormModel.Goods ledGoods) {
        this.ledGoods = ledGoods;
    }

    private BookingFormModel.Goods ledGoods;
    private BookingFormModel.Goods meetingGoods;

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

    public void setMeetingId(int meetingId) {
        this.meetingId = meetingId;
    }

    public void setMeetingName(String meetingName) {
        this.meetingName = meetingName;
    }

    public void setBookingPrice(double bookingPrice) {
        this.bookingPrice = bookingPrice;
    }

    private int meetingId;
    private double bookingPrice;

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

    public String getMeetingName() {
        return meetingName;
    }

    public int getMeetingId() {
        return meetingId;
    }

    public double getBookingPrice() {
        return bookingPrice;
    }
    /**
     * Returns calendar as four-digit year, dot, two-digit month, dot, two-digit day; calendar must
     * be set first. The local variable named time shadows the time field only inside this method.
     */
    public String getStringDate() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        String time = simpleDateFormat.format(calendar.getTime());
        return time;
    }
}
