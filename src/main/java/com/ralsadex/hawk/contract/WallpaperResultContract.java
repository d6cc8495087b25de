package com.ralsadex.hawk.contract;

import android.net.Uri;

/**
 * Change notices from the launcher with the result of setting a chosen wallpaper, as one more segment: 0 success, 1 failure.
 */
public class WallpaperResultContract {

    public static final String AUTHORITY = "com.ralsadex.hawk.themestore.wallpaper.result";

    public static Uri getUri(String launcherPackageName) {
        return new Uri.Builder().scheme("content").authority(AUTHORITY).appendPath(launcherPackageName).build();
    }
}
