package com.ralsadex.launcherpro.theme;

import android.content.Context;
import android.content.Intent;

/** Opens the theme store, an app of its own, by its action. */
public class ThemeStoreLauncher {
    public static final String ACTION_THEME_STORE = "com.ralsadex.tw.sdk.action.THEMESTORE";
    /** The extra naming where the store was opened from. */
    public static final String EXTRA_FROM = "from";
    private static final ThemeStoreLauncher instance = new ThemeStoreLauncher();

    public static ThemeStoreLauncher getInstance() {
        return instance;
    }

    /** Does nothing when no theme store is installed. */
    public void open(Context context, String from) {
        Intent intent = new Intent(ACTION_THEME_STORE)
                .putExtra(EXTRA_FROM, from)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
}
