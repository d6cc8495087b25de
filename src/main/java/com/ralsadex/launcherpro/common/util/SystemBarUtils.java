package com.ralsadex.launcherpro.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;

/**
 * Bar modes: {@link #MODE_TRANSLUCENT} darkens the bar so its icons stay readable over the
 * wallpaper, {@link #MODE_TRANSPARENT} leaves it clear. Either way the content lies behind it.
 */
public class SystemBarUtils {

    public static final int MODE_TRANSLUCENT = 0;
    public static final int MODE_TRANSPARENT = 2;

    private static final int TRANSLUCENT_COLOR = 0x66000000;

    public static void setStatusBarMode(StatusBarHelper helper, int mode) {
        helper.setStatusBarColor(colorOf(mode));
    }

    public static void setNavigationBarMode(StatusBarHelper helper, int mode) {
        helper.setNavigationBarColor(colorOf(mode));
    }

    private static int colorOf(int mode) {
        return mode == MODE_TRANSPARENT ? Color.TRANSPARENT : TRANSLUCENT_COLOR;
    }

    /**
     * 0 on devices that show no navigation bar.
     */
    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        int shown = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (shown == 0 || !res.getBoolean(shown)) {
            return 0;
        }
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id != 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
