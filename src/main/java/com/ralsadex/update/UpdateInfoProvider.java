/*
 * Keeps yyyyMMdd day stamps in shared preferences through SPUtils: one for the last update check
 * and one for the last service configuration update. Each setter writes today's stamp, and each
 * getter reads it back, falling back to DEFAULT_STRING when it was never written.
 */
package com.ralsadex.update;

import com.ralsadex.settings.LauncherSetting;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UpdateInfoProvider {

    /**
     * Uses the same pattern Utils parses, so a stored stamp can be passed to Utils.isOutDay.
     */
    static final String DATE_FORMAT = "yyyyMMdd";

    private static final String DEFAULT_STRING = "";

    private static final String SERVICE_CONFIGURATION_UPDATE_DATE = "service_configuration_update_date";
    private static final String UPDATE_DATE = "update_date";

    public static void updateUpdateDate() {
        setValue(UPDATE_DATE, getNow());
    }

    public static String getUpdateDate() {
        return getValue(UPDATE_DATE);
    }

    public static void updateServiceConfigurationDate() {
        setValue(SERVICE_CONFIGURATION_UPDATE_DATE, getNow());
    }

    public static String getServiceConfigurationDate() {
        return getValue(SERVICE_CONFIGURATION_UPDATE_DATE);
    }

    /**
     * The stamp uses the device's default time zone and has day precision, so writes on the same
     * local day store the same value.
     */
    private static String getNow() {
        Date date = new Date();

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT);
        return simpleDateFormat.format(date);
    }

    private static void setValue(String key, String value) {
        SPUtils.put(LauncherSetting.getContext(), key, value);
    }

    private static String getValue(String key) {
        return (String)SPUtils.get(LauncherSetting.getContext(), key, DEFAULT_STRING);
    }
}
