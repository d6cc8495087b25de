package com.ralsadex.hawk.ts.sdk;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/**
 * The resources of one theme, looked up by name. A name the theme doesn't hold gives null, 0 or
 * false, and the launcher keeps its own.
 */
public interface ThemeResources {

    Drawable getDrawable(String name);

    Bitmap getBitmap(String name);

    /** In pixels. */
    int getDimen(String name);

    int getInt(String name);

    int getColor(String name);

    boolean getBoolean(String name);

    /** A fresh stream of the theme's wallpaper on every call, or null. */
    InputStream getWallpaper();

    /** Whether this is the launcher's built-in theme. */
    boolean isDefault();

    /** Whether the theme's wallpaper goes on the lock screen too. */
    boolean isNeedLockScreen();
}
