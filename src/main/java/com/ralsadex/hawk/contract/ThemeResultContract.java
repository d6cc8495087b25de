package com.ralsadex.hawk.contract;

import android.net.Uri;

/**
 * The theme store's result table for one launcher, which the launcher updates with result (0 success, 1 failure) and theme_type.
 */
public class ThemeResultContract {

    public static final String AUTHORITY = "com.ralsadex.hawk.themestore.theme.result";

    public static Uri getUri(String launcherPackageName) {
        return new Uri.Builder().scheme("content").authority(AUTHORITY).appendPath(launcherPackageName).build();
    }
}
