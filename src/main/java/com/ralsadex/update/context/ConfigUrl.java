package com.ralsadex.update.context;

import android.content.Context;

/**
 * Base address of the tips update server, without a trailing "/": the system property
 * "update.tips.server" when set.
 */
public class ConfigUrl {

    public static String configUrl(Context context) {
        return System.getProperty("update.tips.server", "https://update.example");
    }
}
