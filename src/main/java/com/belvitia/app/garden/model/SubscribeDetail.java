/*
 * Holds a date string and a list of Day entries. Each entry has a day string, a stock number and
 * first-day, last-day and week flags. Values are stored as set. The one derived answer is
 * Day.isFull, which reads the stock number.
 */
package com.belvitia.app.garden.model;

import java.util.List;

public class SubscribeDetail {

    private String date;
    private List<Day> alreadySub;

    public void setDate(String date) {
        this.date = date;
    }

    public void setAlreadySub(List<Day> alreadySub) {
        this.alreadySub = alreadySub;
    }

    public String getDate() {
        return date;
    }

    public List<Day> getAlreadySub() {
        return alreadySub;
    }

    /**
     * Day is an inner (non-static) class. Java therefore needs an enclosing SubscribeDetail
     * instance to create one, as in detail.new Day().
     */
    public class Day {
        private String day;
        private int stockNum;
        private boolean firstDay;
        private boolean lastDay;
        private boolean week;

        public void setFirstDay(boolean firstDay) {
            this.firstDay = firstDay;
        }

        public void setLastDay(boolean lastDay) {
            this.lastDay = lastDay;
        }

        public void setWeek(boolean week) {
            this.week = week;
        }

        public boolean isFirstDay() {
            return firstDay;
        }

        public boolean isLastDay() {
            return lastDay;
        }

        public boolean isWeek() {
            return week;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public void setStockNum(int stockNum) {
            this.stockNum = stockNum;
        }

        public String getDay() {
            return day;
        }

        public int getStockNum() {
            return stockNum;
        }

        /**
         * A day counts as full only when stockNum is exactly -1. A stock of 0 gives false here,
         * whereas SubscribeModel.isFull tests for 0 instead.
         */
        public boolean isFull() {
            return stockNum == -1;
        }
    }
}
