package com.ralsadex.hawk.contract;

import android.content.Context;
import android.net.Uri;

/**
 * The theme store's wallpaper files: this URI plus a wallpaper's key opens that wallpaper.
 */
public class WallpaperDataContract {

    public static Uri getUri(Context themeStoreContext) {
        return new Uri.Builder().scheme("content").authority(themeStoreContext.getPackageName() + ".wallpaper.data").build();
    }
}
