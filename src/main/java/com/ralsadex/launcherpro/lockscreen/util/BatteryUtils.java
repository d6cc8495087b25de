/*
 * Static helpers that read the sticky ACTION_BATTERY_CHANGED intent by calling registerReceiver
 * with a null receiver. That call returns the last battery broadcast without registering anything.
 * Each call fetches a fresh copy, and each helper falls back to 0 or false when no intent comes
 * back.
 */
package com.ralsadex.launcherpro.lockscreen.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class BatteryUtils {

    /**
     * Converts to a percentage with integer division: level 57 of scale 100 gives 57, and level 3
     * of scale 4 gives 75. A zero or missing level or scale yields 0.
     */
    public static int getBatteryLevel(Context context) {
        int batteryLevel = 0;
        Intent batteryIntent = context.registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (batteryIntent != null) {
            int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            if (level != 0) {
                int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
                if (scale != 0) {
                    batteryLevel = level * 100 / scale;
                }
            }
        }
        return batteryLevel;
    }

    /**
     * Exact match against the USB plug value; any other plug type or unplugged gives false.
     */
    public static boolean isPluggedUsb(Context context) {
        Intent intent = context.registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (intent != null) {
            return BatteryManager.BATTERY_PLUGGED_USB == intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        }

        return false;
    }

    public static boolean isPluggedAc(Context context) {
        Intent intent = context.registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (intent != null) {
            return BatteryManager.BATTERY_PLUGGED_AC == intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        }

        return false;
    }

    /**
     * True only for AC or USB power. Other plug types, such as wireless, and unplugged all give
     * false.
     */
    public static boolean isPlugged(Context context) {
        Intent intent = context.registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (intent != null) {
            return intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) == BatteryManager.BATTERY_PLUGGED_AC
                    || intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) == BatteryManager.BATTERY_PLUGGED_USB;
        }

        return false;
    }


    /**
     * Returns the raw extra in tenths of a degree Celsius, so 315 means 31.5 degrees; 0 when the
     * intent or extra is missing.
     */
    public static int getTemperature(Context context) {
        int temperature = 0;
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (intent != null) {
            temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        }

        return temperature;
    }

}
