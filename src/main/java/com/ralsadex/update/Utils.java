/*
 * isOutDay tells whether at least duration whole days lie between a yyyyMMdd date and now. The
 * distance is absolute, so a future date counts too, and an unparsable date yields
 * Integer.MAX_VALUE, which is out of day for any duration.
 */
package com.ralsadex.update;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

class Utils {

    private static final int DAY_MILLIS = 24 * 60 * 60 * 1000;

    private static final String DATE_FORMAT = "yyyyMMdd";

    public static boolean isOutDay(final String lastCheckDate, int duration) {
        return Math.abs(getIntervalFromToDay(lastCheckDate)) >= duration;
    }

    private static int getIntervalFromToDay(final String beginDate) {
        Date date = null;

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT);
        try {
            date = simpleDateFormat.parse(beginDate);
        } catch (ParseException e) {

        }

        // Integer division drops partial days; for example, a date 36 hours back gives 1.
        return date != null ? (int) ((System.currentTimeMillis() - date.getTime()) / DAY_MILLIS) : Integer.MAX_VALUE;
    }
}
