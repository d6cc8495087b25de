package com.ralsadex.launcherpro.search.data;

import android.content.Context;

import com.ralsadex.launcherpro.data.PreferenceHelper;

/**
 * The search settings (engine URL, which local results are shown), kept in their own
 * SharedPreferences file.
 */
public class SettingsStore extends PreferenceHelper {

    private static SettingsStore instance;

    private SettingsStore(Context appContext) {
        super(appContext, "search_settings");
    }

    /**
     * One store per application.
     */
    public static synchronized SettingsStore getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) {
            instance = new SettingsStore(appContext);
        }
        return instance;
    }
}
