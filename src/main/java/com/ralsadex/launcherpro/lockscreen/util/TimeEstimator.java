/*
 * Estimates the time left to reach 100 percent by blending per-level history with a linear
 * reference. Each history slot maps "time_level_N" keys to a time for level N, and the blend
 * weight is the slot count divided by 10.
 */
package com.ralsadex.launcherpro.lockscreen.util;

import java.util.ArrayList;
import java.util.Map;

public class TimeEstimator {

    /**
     * Integer arithmetic gives 92 * 5 / 4 = 115 and 164 * 5 / 4 = 205; levels below 90 use 115 per
     * missing percent.
     */
    public static final int LOW_SLOPE = 92 * 5 / 4;
    public static final int HIGH_SLOPE = 164 * 5 / 4;
    public static final int SLOPE_THRESHOLD = 90;

    public static int estimateRemainingTime(int level, ArrayList<Map<String, Integer>> slots) {
        int time;

        if (level < 0 || level > 100) {
            time = 0;
        } else {
            int sum = 0;
            double avgWeight = 0.0;

            if (slots != null && slots.size() != 0) {
                // summation of average
                int count = slots.size();

                // For each level above the current one, the slot values are averaged with integer
                // division by the full slot count, null slots included, and those averages are
                // summed.
                for (int l = level + 1; l <= 100; l++) {
                    int tempSum = 0;
                    int tempAvg;

                    for (int j = 0; j <= count - 1; j++) {
                        Map<String, Integer> timeSlot = slots.get(j);
                        if (timeSlot != null) {
                            tempSum += timeSlot.get("time_level_" + l);
                        }
                    }

                    tempAvg = tempSum / count;
                    sum += tempAvg;
                }

                avgWeight = count / 10.0;
            }

            int slope = level < SLOPE_THRESHOLD ? LOW_SLOPE : HIGH_SLOPE;
            double referenceTime = slope * (100 - level);
            // Level 80 with no slots gives 115 * 20 = 2300. With 5 slots, the weight 0.5 gives
            // half the history sum plus 1150. Out-of-range levels and level 100 give 0.
            time = (int) (avgWeight * sum + (1 - avgWeight) * referenceTime);
        }

        return time;
    }

}
