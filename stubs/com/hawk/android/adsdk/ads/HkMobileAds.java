package com.hawk.android.adsdk.ads;

import android.content.Context;

/**
 * Stand-in for the mediation ad SDK's set-up. It fetches no configuration: {@link #init} marks
 * the SDK configured for the process.
 */
public class HkMobileAds {

    private static boolean initConfigSuccess;

    public static void init(Context context) {
        initConfigSuccess = true;
    }

    public static boolean isInitConfigSuccess(Context context) {
        return initConfigSuccess;
    }
}
