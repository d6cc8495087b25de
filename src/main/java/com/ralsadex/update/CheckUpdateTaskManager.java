package com.ralsadex.update;

import android.content.Context;

/**
 * Gives the update SDK's event records their time: the moment the event is logged.
 */
public class CheckUpdateTaskManager {

    private static CheckUpdateTaskManager sInstance;

    public static synchronized CheckUpdateTaskManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CheckUpdateTaskManager();
        }
        return sInstance;
    }

    public long getTime() {
        return System.currentTimeMillis();
    }
}
