/*
 * Each setter first switches the window from translucent bars to bars whose backgrounds the window
 * draws, then sets that bar's colour. The colour only shows once that switch is made.
 */
package com.ralsadex.launcherpro.common.util;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours an activity's status and navigation bars and lays its content out behind them, so the
 * wallpaper shows through.
 */
public class StatusBarHelper {

    private final Window window;

    public StatusBarHelper(Activity activity) {
        window = activity.getWindow();
    }

    public void setStatusBarColor(int color) {
        drawBarBackgrounds(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.setStatusBarColor(color);
    }

    public void setNavigationBarColor(int color) {
        drawBarBackgrounds(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        window.setNavigationBarColor(color);
    }

    private void drawBarBackgrounds(int layoutFlag) {
        // The translucent flags are cleared because a bar that still has one keeps the system's
        // own tint instead of the colour that was set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        // Flags are ORed into the current visibility, so a later call keeps the flag set by an
        // earlier one: after both setters run, both LAYOUT_FULLSCREEN and LAYOUT_HIDE_NAVIGATION
        // are set. LAYOUT_STABLE keeps the insets fixed while bars show or hide.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | layoutFlag);
    }
}
