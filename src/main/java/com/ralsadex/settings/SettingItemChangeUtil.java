package com.ralsadex.settings;

/**
 * Turns stored setting strings into typed values.
 */
public class SettingItemChangeUtil {

    /** Only "true", in any case, is true; null and "null" are false. */
    public static boolean toBoolean(String value) {
        return Boolean.parseBoolean(value);
    }
}
