/*
 * Wraps one private SharedPreferences file, opened once in the constructor, for reading and
 * writing strings.
 */
package com.ralsadex.launcherpro.search.hotSearch;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in one named SharedPreferences file.
 */
public class SPUtil {

    private final SharedPreferences preferences;

    public SPUtil(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getStringValue(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void setStringValue(String key, String value) {
        // apply writes to disk in the background, but the new value can be read back at once
        // through this object.
        preferences.edit().putString(key, value).apply();
    }
}
