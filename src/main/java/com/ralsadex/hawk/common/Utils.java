package com.ralsadex.hawk.common;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.ralsadex.hawk.ts.sdk.ThemeUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;

public class Utils {

    /** The wallpaper path the theme store sends for the system's own default wallpaper. */
    public static final String SYSTEM_DEFAULT_WALLPAPER = "system_default";

    public static void closeSilently(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (Exception e) {
            // nothing to do
        }
    }

    public static boolean isSystemDefaultWallpaper(String path) {
        return SYSTEM_DEFAULT_WALLPAPER.equals(path);
    }

    /**
     * The system's built-in wallpaper as a PNG stream, or null when the system has none.
     */
    public static InputStream getSystemDefaultWallpaper(Context context) {
        try {
            Drawable drawable = WallpaperManager.getInstance(context).getBuiltInDrawable();
            Bitmap bitmap = ThemeUtils.drawableToBitmap(drawable);
            if (bitmap == null) return null;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return new ByteArrayInputStream(out.toByteArray());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
