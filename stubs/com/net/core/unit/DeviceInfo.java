/*
 * Stand-in for the maker's network core library (com.net.core), which can't be had: facts about
 * the device, read from the Android APIs.
 */
package com.net.core.unit;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

public class DeviceInfo {

    private final Context context;

    private DeviceInfo(Context context) {
        this.context = context;
    }

    public static DeviceInfo getInstance(Context context) {
        Context app = context.getApplicationContext();
        NetworkHelper.attach(app);
        return new DeviceInfo(app);
    }

    /** Upper-case ISO country: the SIM's, else the network's, else the locale's. */
    public String getCountry() {
        String country = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            country = tm.getSimCountryIso();
            if (TextUtils.isEmpty(country)) {
                country = tm.getNetworkCountryIso();
            }
        }
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        return country.toUpperCase(Locale.US);
    }
}
