package com.belvitia.app.garden.utils;

import android.content.Context;
import android.text.TextUtils;

import com.belvitia.app.garden.R;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date helpers of the booking and order screens. An empty pattern means the booking date format
 * the server keeps, "yyyyMMdd" (several days are joined with "|"); parsing with it also takes a
 * time-slot end appended as "-HH:mm".
 */
public final class DateUtils {

    private static final String DEFAULT_PATTERN = "yyyyMMdd";
    private static final String DEFAULT_PATTERN_WITH_TIME = "yyyyMMdd-HH:mm";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private DateUtils() {
    }

    /**
     * Epoch milliseconds of the text read with the pattern, or 0 when the text doesn't match it.
     */
    public static long parseDateTime(String text, String pattern) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        String[] patterns = TextUtils.isEmpty(pattern)
                ? new String[]{DEFAULT_PATTERN_WITH_TIME, DEFAULT_PATTERN}
                : new String[]{pattern};
        for (String p : patterns) {
            SimpleDateFormat format = new SimpleDateFormat(p, Locale.CHINA);
            format.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            Date date = format.parse(text, position);
            if (date != null && position.getIndex() == text.length()) {
                return date.getTime();
            }
        }
        return 0;
    }

    public static String formatCalendar(Calendar calendar, String pattern) {
        return formatCalendar(calendar.getTimeInMillis(), pattern);
    }

    public static String formatCalendar(long time, String pattern) {
        return new SimpleDateFormat(TextUtils.isEmpty(pattern) ? DEFAULT_PATTERN : pattern, Locale.CHINA)
                .format(new Date(time));
    }

    /**
     * The nights of a stay: every day from start up to the day before end, joined with "|", e.g.
     * 7 to 9 March gives "20190307|20190308". An end not after start gives the start day alone.
     */
    public static String formatDateRange(Calendar start, Calendar end, String pattern) {
        int nights = Math.max(1, daysBetween(start, end));
        Calendar day = (Calendar) start.clone();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < nights; i++) {
            if (i > 0) {
                sb.append('|');
            }
            sb.append(formatCalendar(day, pattern));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return sb.toString();
    }

    /**
     * Calendar days from start to end (negative when end is earlier); the time of day is ignored.
     */
    public static int daysBetween(Calendar start, Calendar end) {
        return (int) ((dayNumber(end) - dayNumber(start)) / DAY_MILLIS);
    }

    /**
     * 0 for Sunday up to 6 for Saturday.
     */
    public static int getDayOfWeek(Calendar calendar) {
        return calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    /**
     * A countdown in seconds as text, e.g. 899 gives "14分59秒".
     */
    public static String formatDuration(Context context, int seconds) {
        int s = Math.max(0, seconds);
        int hours = s / 3600;
        int minutes = s % 3600 / 60;
        int secs = s % 60;
        if (hours > 0) {
            return context.getString(R.string.utils_duration_hours, hours, minutes, secs);
        }
        return context.getString(R.string.utils_duration_minutes, minutes, secs);
    }

    /**
     * The calendar's date as midnight UTC, so that days subtract without daylight-saving gaps.
     */
    private static long dayNumber(Calendar calendar) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        return utc.getTimeInMillis();
    }
}
