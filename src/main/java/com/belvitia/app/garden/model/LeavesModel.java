/*
 * Holds one cell of a day grid: the day number, its Calendar, whether it is selected, and whether
 * it is only a placeholder. The constructor sets just the selection, so day, calendar and
 * isPlaceHolder keep 0, null and false until their setters run.
 */
package com.belvitia.app.garden.model;

import java.util.Calendar;

public class LeavesModel {
    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    private int day;

    public boolean isPlaceHolder() {
        return isPlaceHolder;
    }

    public void setPlaceHolder(boolean placeHolder) {
        isPlaceHolder = placeHolder;
    }

    private boolean isPlaceHolder=false;

    public Calendar getCalendar() {
        return calendar;
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    private Calendar calendar;

    public void setSelect(boolean select) {
        this.select = select;
    }

    private boolean select;

    public LeavesModel(boolean select) {
        this.select = select;
    }

    public boolean isSelect() {
        return select;
    }

}
