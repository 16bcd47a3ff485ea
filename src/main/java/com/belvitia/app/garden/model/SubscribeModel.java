/*
 * Describes one cell of a subscription calendar: a date, a stock count and several flags. setDate
 * builds a Calendar from the Date, and isSaturday, isSunday and getDay all read that Calendar.
 * setDate or setCalendar must therefore run before those calls. setCalendar replaces the Calendar
 * without touching date, so after it the two can point at different days.
 */
package com.belvitia.app.garden.model;

import com.belvitia.app.garden.utils.DateUtils;

import java.util.Calendar;
import java.util.Date;

public class SubscribeModel {

    private boolean isEmpty;
    private Calendar calendar;
    private Date date;
    private int stockNum;
    private boolean firstDay;
    private boolean lastDay;
    private boolean isEffective;
    private boolean isSaturday;
    private boolean isSunday;

    public void setDate(Date date) {
        this.date = date;

        // Each call creates a new Calendar in the default time zone and locale and loads the
        // Date's instant into it. The weekday and day-of-month queries then follow that zone.
        calendar = Calendar.getInstance();
        calendar.setTime(date);
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    public void setStockNum(int stockNum) {
        this.stockNum = stockNum;
    }

    public void setFirstDay(boolean firstDay) {
        this.firstDay = firstDay;
    }

    public void setLastDay(boolean lastDay) {
        this.lastDay = lastDay;
    }

    public void setSaturday(boolean saturday) {
        isSaturday = saturday;
    }

    public void setSunday(boolean sunday) {
        isSunday = sunday;
    }

    public Date getDate() {
        return date;
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public int getStockNum() {
        return stockNum;
    }

    public boolean isFirstDay() {
        return firstDay;
    }

    public boolean isLastDay() {
        return lastDay;
    }

    /**
     * The answer comes from the Calendar, not from the value given to setSaturday. It is true when
     * DateUtils.getDayOfWeek returns 6; isSunday below tests for 0 in the same way.
     */
    public boolean isSaturday() {
        return DateUtils.getDayOfWeek(calendar) == 6;
    }

    public boolean isSunday() {
        return DateUtils.getDayOfWeek(calendar) == 0;
    }

    /**
     * Both conditions must hold. A stock of 0 on a day not marked effective gives false, and any
     * nonzero stock gives false.
     */
    public boolean isFull() {
        return stockNum == 0 && isEffective;
    }

    public void setEffective(boolean effective) {
        isEffective = effective;
    }

    public boolean isEffective() {
        return isEffective;
    }

    public void setEmpty(boolean empty) {
        isEmpty = empty;
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    /**
     * Returns the day of the month as text without zero padding; the 5th gives "5". If no Calendar
     * has been set, calendar.get throws a NullPointerException.
     */
    public String getDay() {
        return calendar.get(Calendar.DAY_OF_MONTH) + "";
    }
}
