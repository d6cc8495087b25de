package com.ralsadex.hawk.ts.sdk;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import java.io.File;
import java.io.IOException;

public class ThemeUtils {

    /**
     * Creates the file and its folders. True when the file exists afterwards.
     */
    public static boolean createFile(File file) {
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try {
            return file.createNewFile() || file.exists();
        } catch (IOException e) {
            return false;
        }
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) return null;
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /** The id of a drawable of the package, 0 when it has none of that name. */
    public static int getResourceId(Resources res, String name, String packageName) {
        return res.getIdentifier(name, "drawable", packageName);
    }

    /**
     * The app's type as the system knows it ("game", "audio", "video", "image", "social", "news",
     * "maps", "productivity"), asked through the theme store's side; null when it has none.
     */
    public static String getAppType(Context tsContext, String packageName, String className) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return null;
        try {
            ApplicationInfo info = tsContext.getPackageManager().getApplicationInfo(packageName, 0);
            switch (info.category) {
                case ApplicationInfo.CATEGORY_GAME: return "game";
                case ApplicationInfo.CATEGORY_AUDIO: return "audio";
                case ApplicationInfo.CATEGORY_VIDEO: return "video";
                case ApplicationInfo.CATEGORY_IMAGE: return "image";
                case ApplicationInfo.CATEGORY_SOCIAL: return "social";
                case ApplicationInfo.CATEGORY_NEWS: return "news";
                case ApplicationInfo.CATEGORY_MAPS: return "maps";
                case ApplicationInfo.CATEGORY_PRODUCTIVITY: return "productivity";
                default: return null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The system's launcher icon size, {width, height}. */
    static int[] getDefaultIconSize(Context context) {
        int size = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getLauncherLargeIconSize();
        return new int[]{size, size};
    }
}
