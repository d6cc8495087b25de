package com.ralsadex.hawk.common;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class WallpaperUtils {

    private static final String TAG = "WallpaperUtils";

    /**
     * Reads only the image header. Returns {width, height}, or null when the stream is no image.
     */
    public static int[] getWallpaperSize(InputStream in) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, options);
        return options.outWidth > 0 && options.outHeight > 0 ? new int[]{options.outWidth, options.outHeight} : null;
    }

    /**
     * Sets the image as the home-screen wallpaper, and as the lock-screen one too when asked, at
     * the given size. Returns false when the system refuses it.
     */
    public static boolean setWallpaper(Context context, InputStream in, int[] size, boolean alsoLockScreen) {
        WallpaperManager manager = WallpaperManager.getInstance(context);
        try {
            if (size != null) {
                manager.suggestDesiredDimensions(size[0], size[1]);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                int which = WallpaperManager.FLAG_SYSTEM | (alsoLockScreen ? WallpaperManager.FLAG_LOCK : 0);
                return manager.setStream(in, null, true, which) != 0;
            }
            manager.setStream(in);
            return true;
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "set wallpaper failed", e);
            return false;
        }
    }

    /**
     * Sets an image of the app's assets as the home-screen wallpaper.
     */
    public static boolean setWallpaperFromAssets(Context context, String assetPath) {
        InputStream in = null;
        try {
            in = context.getAssets().open(assetPath);
            int[] size = getWallpaperSize(in);
            Utils.closeSilently(in);
            if (size == null) return false;
            in = context.getAssets().open(assetPath);
            return setWallpaper(context, in, size, false);
        } catch (IOException e) {
            Log.w(TAG, "no asset " + assetPath, e);
            return false;
        } finally {
            Utils.closeSilently(in);
        }
    }
}
