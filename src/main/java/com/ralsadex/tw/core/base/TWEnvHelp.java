package com.ralsadex.tw.core.base;

import android.content.ContentResolver;
import android.content.Context;

/**
 * Holds the application context for the wallpaper caches, which are reached through static
 * getInstance calls and have no context of their own. The app calls init once at start.
 */
public class TWEnvHelp {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return sContext;
    }

    public static ContentResolver getContentResolver() {
        return sContext.getContentResolver();
    }
}
