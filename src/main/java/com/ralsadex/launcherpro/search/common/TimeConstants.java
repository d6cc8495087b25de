/*
 * Named millisecond durations, plus date-time pattern strings whose letters follow the
 * SimpleDateFormat pattern syntax.
 */
package com.ralsadex.launcherpro.search.common;

/**
 * Time constants
 */
public final class TimeConstants {

    public static final int MILLIS_PER_SECOND = 1000;

    public static final int MILLIS_PER_MINUTE = 60 * MILLIS_PER_SECOND;

    public static final int MILLIS_PER_HOUR = 60 * MILLIS_PER_MINUTE;

    public static final int MILLIS_PER_DAY = 24 * MILLIS_PER_HOUR;

    // 365 days in milliseconds, wrapped to the int range
    public static final int LARGE_VALUE = 1471228928;

    public static final String DATE_TIME_MILLIS_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

    public static final String FILE_TIMESTAMP_FORMAT = "yyyy-MM-dd_HH-mm-ss.SSS";

    public static final String DATE_TIME_MINUTE_FORMAT = "yyyy-MM-dd HH:mm";

}
