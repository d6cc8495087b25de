package com.ralsadex.launcherpro.common.utils;

import android.content.Context;
import android.content.res.Resources;

public final class DisplayUtils {

    private DisplayUtils() {
    }

    /** The system's status bar height in pixels, 0 where the system gives none. */
    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
