package com.teltalin.util.util;

import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Date and time formatting helpers.
 */
public class TimeFormatterUtil {

    /**
     * Sequence appended to timestamps so that two calls within the same second still differ.
     */
    private static final AtomicInteger sequence = new AtomicInteger();

    private TimeFormatterUtil() {

    }

    /**
     * Epoch milliseconds as local date and time, e.g. "2016-12-16 09:30"; "" for null.
     */
    public static String formatDateTime(Long timeMillis) {
        if (timeMillis == null) {
            return "";
        }
        return formatDateTime(timeMillis, "yyyy-MM-dd HH:mm");
    }

    /**
     * Reads text written in the given SimpleDateFormat pattern, in the default time zone; text that
     * does not match throws ParseException.
     */
    public static Date parseDateTime(String text, String pattern) throws ParseException {
        if (text == null) {
            throw new ParseException("null", 0);
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
    }

    /**
     * Formats epoch milliseconds in the default time zone with the given SimpleDateFormat pattern,
     * e.g. (0, "yyyy-MM-dd") gives "1970-01-01" in UTC.
     */
    public static String formatDateTime(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }

    /**
     * The current local time as yyyyMMdd_HHmmss plus a running number, e.g. "20161216_093000_7".
     * Used for file names, so the digits are always ASCII.
     */
    public static String timestampWithId() {
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        return stamp + "_" + sequence.incrementAndGet();
    }

    /**
     * Epoch milliseconds as a local date, e.g. "2016-12-16" (the pattern parseDateTime reads back
     * with "yyyy-MM-dd"); "" for null.
     */
    public static String formatDate(Long timeMillis) {
        if (timeMillis == null) {
            return "";
        }
        return formatDateTime(timeMillis, "yyyy-MM-dd");
    }

    /**
     * Epoch milliseconds relative to now, e.g. "Just now" (under a minute), "5 minutes ago",
     * "Yesterday"; "" for null.
     */
    public static String formatRelativeTime(Long timeMillis) {
        if (timeMillis == null) {
            return "";
        }
        long now = System.currentTimeMillis();
        if (Math.abs(now - timeMillis) < DateUtils.MINUTE_IN_MILLIS) {
            return "Just now";
        }
        return DateUtils.getRelativeTimeSpanString(timeMillis, now, DateUtils.MINUTE_IN_MILLIS).toString();
    }
}
