/*
 * Computes local-day times in the default time zone: milliseconds since local midnight, the epoch
 * time of that midnight, and the five 4-hour boundaries after it.
 */
package com.ralsadex.launcherpro.lockscreen.util;

import java.util.Calendar;

public class TimeUtils {

    /**
     * 4 * 3,600,000 = 14,400,000 ms.
     */
    private static final long SLOT_INTERVAL_MS = 4 * 60 * 60 * 1000;

    public static long getTimeOfDayMillis(long timeInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);

        // The total is at most 86,399,999, which fits in an int.
        int time = calendar.get(Calendar.HOUR_OF_DAY) * 60 * 60 * 1000
                + calendar.get(Calendar.MINUTE) * 60 * 1000
                + calendar.get(Calendar.SECOND) * 1000;
        time += calendar.get(Calendar.MILLISECOND);

        return time;
    }

    public static long getDayStartMillis(long timeInMillis) {
        long timeOfDay = getTimeOfDayMillis(timeInMillis);
        return timeInMillis - timeOfDay;
    }

    public static long[] getTimeSlots(long timeInMillis) {
        long[] timeSlots = new long[5];

        long slotStart = getDayStartMillis(timeInMillis);
        slotStart += SLOT_INTERVAL_MS;

        // Boundaries land at 04:00, 08:00, 12:00, 16:00 and 20:00 of the input's local day.
        // Midnight itself is not included.
        for (int i = 0; i < timeSlots.length; ++i) {
            timeSlots[i] = slotStart + i * SLOT_INTERVAL_MS;
        }

        return timeSlots;
    }

}
