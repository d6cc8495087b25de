package com.ralsadex.hawk.ts.sdk;

/**
 * The outcome of ILauncherTheme.applyNextWallpaper, reported on the theme's worker thread.
 */
public interface WallpaperCallback {

    /** The rotation has no wallpaper. */
    void onEmpty();

    void onSuccess();

    void onFailure();
}
