package com.ralsadex.launcherpro.search.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The search settings (engine URL, which local results are shown), kept in SharedPreferences.
 */
public class SettingsStore {

    private static final String PREFS_NAME = "search_settings";
    private static SettingsStore instance;
    private final Context appContext;
    private final SharedPreferences prefs;

    private SettingsStore(Context appContext) {
        this.appContext = appContext;
        prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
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

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
