/*
 * Holds a room booking form: the booker's name and phone, check-in and check-out Calendars, room
 * id, name and count, a time slot and a price, all as one Serializable object. Setters and getters
 * pass values through unchanged. getStringDate builds the date-range text for the stay from the
 * two Calendars.
 */
package com.belvitia.app.garden.model;

import com.belvitia.app.garden.utils.DateUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * description：订房信息
 */
public class HotelPreModel implements Serializable {
    private String bookingName;
    private String bookingPhone;
    private Calendar checkInTime;
    private Calendar checkOutTime;
    private int roomId;
    private String roomName;
    private int roomNum;
    private BookingFormModel.Data time;

    public void setBookingName(String bookingName) {
        this.bookingName = bookingName;
    }

    public void setBookingPhone(String bookingPhone) {
        this.bookingPhone = bookingPhone;
    }

    public void setCheckInTime(Calendar checkInTime) {
        this.checkInTime = checkInTime;
    }

    public void setCheckOutTime(Calendar checkOutTime) {
        this.checkOutTime = checkOutTime;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setRoomNum(int roomNum) {
        this.roomNum = roomNum;
    }

    public void setBookingPrice(double bookingPrice) {
        this.bookingPrice = bookingPrice;
    }

    private double bookingPrice;

    public String getBookingName() {
        return bookingName;
    }

    public String getBookingPhone() {
        return bookingPhone;
    }

    public Calendar getCheckInTime() {
        return checkInTime;
    }

    public Calendar getCheckOutTime() {
        return checkOutTime;
    }

    public int getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public int getRoomNum() {
        return roomNum;
    }

    public double getBookingPrice() {
        return bookingPrice;
    }

    public BookingFormModel.Data getTime() {
        return time;
    }

    public void setTime(BookingFormModel.Data time) {
        this.time = time;
    }

    /**
     * Formats both dates as year.month.day and joins them as start-end, followed by 共N晚, where N
     * is whatever DateUtils.daysBetween returns for the two calendars. Both checkInTime and
     * checkOutTime must be set, or getTime() throws NullPointerException. The format object is
     * created per call because SimpleDateFormat is not thread-safe.
     */
    public String getStringDate() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        String start = simpleDateFormat.format(checkInTime.getTime());
        String end = simpleDateFormat.format(checkOutTime.getTime());
        return start + "-" + end + " 共" + DateUtils.daysBetween(checkInTime, checkOutTime) + "晚";
    }
}
