/*
 * Shows a top-of-screen overlay whose layout is chosen by SettingUtil.IS_LARGER_LOLLIPOP, with no
 * top offset, and removes it automatically after 4000 ms. Each call builds a new OverlayWindow and
 * keeps no reference to it, so the timer is the only way the overlay goes away.
 */
package com.ralsadex.overlay;

import android.content.Context;

import com.ralsadex.settings.R;
import com.ralsadex.settings.SettingUtil;

public class LauncherOverlay {

    public static void show(Context context) {
        if (SettingUtil.IS_LARGER_LOLLIPOP) {
            showAboveLollipop(context);
        } else {
            showBelowLollipop(context);
        }
    }

    public static void showAboveLollipop(Context context) {
        OverlayWindow overlay = new OverlayWindow(context);
        overlay.showView(R.layout.default_launcher_overlay_above_lollipop, 0, 4000);
    }

    public static void showBelowLollipop(Context context) {
        OverlayWindow overlayWindow = new OverlayWindow(context);
        overlayWindow.showView(R.layout.default_launcher_overlay_below_lollipop, 0, 4000);
    }


}
