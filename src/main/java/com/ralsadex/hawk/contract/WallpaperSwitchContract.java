package com.ralsadex.hawk.contract;

import android.net.Uri;

/**
 * Change notices of a wallpaper chosen in the theme store for one launcher: the notified URI is this one plus the wallpaper's path as one more segment.
 */
public class WallpaperSwitchContract {

    public static final String AUTHORITY = "com.ralsadex.hawk.themestore.wallpaper.switch";

    public static Uri getUri(String launcherPackageName) {
        return new Uri.Builder().scheme("content").authority(AUTHORITY).appendPath(launcherPackageName).build();
    }
}
