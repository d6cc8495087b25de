/*
 * Wraps one SharedPreferences file in a helper shared across the process. getInstance builds the
 * helper for the application context, and each getter and setter reads or writes that file
 * directly.
 */
package com.ralsadex.launcherpro.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The launcher's own settings (first run, guide, drawer style and the like), kept in the app's
 * default preferences file.
 */
public class PreferenceHelper {
    private static PreferenceHelper instance;
    protected final Context appContext;
    private final SharedPreferences prefs;

    protected PreferenceHelper(Context appContext, String name) {
        this.appContext = appContext;
        prefs = appContext.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** One helper per application. */
    public static synchronized PreferenceHelper getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // The helper is rebuilt whenever the caller's application context differs from the one it
        // holds.
        if (instance == null || instance.appContext != appContext) {
            // The name is the package name plus "_preferences", which is the file Android's
            // default preferences use.
            instance = new PreferenceHelper(appContext, appContext.getPackageName() + "_preferences");
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply() writes to disk asynchronously, but getters see the new value at once.
        prefs.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
