package com.belvitia.app.garden.user.signin;

import android.text.TextUtils;

/**
 * 签到日历中的一天. year "yyyy", month "MM", day "dd"; two days are equal when all three match.
 * inShownMonth marks a day of the month on show, today the present day, signIn a signed day
 * (see SignInActivity and CalendarDayAdapter).
 */
public class SignInCalendar {

    private String year;
    private String month;
    private String day;
    private boolean today;
    private boolean inShownMonth;
    private boolean signIn;

    public void setYear(String year) {
        this.year = year;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getDay() {
        return day;
    }

    public boolean isToday() {
        return today;
    }

    public void setToday(boolean today) {
        this.today = today;
    }

    public boolean isInShownMonth() {
        return inShownMonth;
    }

    public void setInShownMonth(boolean inShownMonth) {
        this.inShownMonth = inShownMonth;
    }

    public boolean isSignIn() {
        return signIn;
    }

    public void setSignIn(boolean signIn) {
        this.signIn = signIn;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SignInCalendar)) {
            return false;
        }
        SignInCalendar other = (SignInCalendar) obj;
        return TextUtils.equals(year, other.year)
                && TextUtils.equals(month, other.month)
                && TextUtils.equals(day, other.day);
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return year + month + day;
    }
}
