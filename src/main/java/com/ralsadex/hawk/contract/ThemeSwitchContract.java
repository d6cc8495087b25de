package com.ralsadex.hawk.contract;

import android.net.Uri;

/**
 * The theme store's switch table for one launcher: one row (filePath, md5, packageName, theme_type) names the theme to apply, and a change notice on this URI announces it.
 */
public class ThemeSwitchContract {

    public static final String AUTHORITY = "com.ralsadex.hawk.themestore.theme.switch";

    public static Uri getUri(String launcherPackageName) {
        return new Uri.Builder().scheme("content").authority(AUTHORITY).appendPath(launcherPackageName).build();
    }
}
