package com.ralsadex.hawk.ts.sdk;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.ralsadex.hawk.common.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The resources of a theme. The built-in theme is the launcher's own res, looked up by name, with
 * the wallpaper of its assets. An installed theme is a zip file (the copy ThemeApplier made):
 * <pre>
 *   values.properties   name=value: colours (#RRGGBB or #AARRGGBB), dimensions in px, integers,
 *                       booleans
 *   drawable/NAME.png   the named images
 *   icons/NAME.png      app icons, under the names IconFilterHelper gives
 *   wallpaper.jpg       the theme's wallpaper (any image format)
 * </pre>
 * A theme file that can't be read counts as an empty theme.
 */
public class DefaultThemeResources implements ThemeResources {

    private static final String TAG = "DefaultThemeResources";

    static final String BUILT_IN_WALLPAPER = "wallpaper/tp_wallpaper.jpg";

    private final Context mContext;
    private final String mThemeFile;
    private final String mPackageName;
    private final Properties mValues = new Properties();

    /** The built-in theme of the package. */
    public DefaultThemeResources(Context context, String packageName) {
        this(context, null, packageName);
    }

    /** The installed theme in the file; packageName is the theme's own. */
    public DefaultThemeResources(Context context, String themeFile, String packageName) {
        mContext = context;
        mThemeFile = themeFile;
        mPackageName = packageName;
        InputStream values = open("values.properties");
        if (values != null) {
            try {
                mValues.load(values);
            } catch (IOException e) {
                Log.w(TAG, "bad values in " + themeFile, e);
            } finally {
                Utils.closeSilently(values);
            }
        }
    }

    /** An entry of the theme file, read into memory, or null. */
    private InputStream open(String entry) {
        if (mThemeFile == null) return null;
        ZipFile zip = null;
        try {
            zip = new ZipFile(mThemeFile);
            ZipEntry e = zip.getEntry(entry);
            if (e == null) return null;
            InputStream in = zip.getInputStream(e);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new ByteArrayInputStream(out.toByteArray());
        } catch (IOException e) {
            Log.w(TAG, "can't read " + entry + " of " + mThemeFile, e);
            return null;
        } finally {
            Utils.closeSilently(zip);
        }
    }

    private Bitmap decode(String entry) {
        InputStream in = open(entry);
        try {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } finally {
            Utils.closeSilently(in);
        }
    }

    /** The built-in resource id, 0 when missing. */
    private int id(String name, String type) {
        return mContext.getResources().getIdentifier(name, type, mPackageName);
    }

    /** The installed theme's value as an integer, 0 when missing or no number. */
    private int value(String name) {
        try {
            return Integer.parseInt(mValues.getProperty(name, "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** An app icon of the installed theme; the built-in theme has none. */
    public Bitmap getIcon(String name) {
        return decode("icons/" + name + ".png");
    }

    private Drawable resourceDrawable(String name) {
        Resources res = mContext.getResources();
        int id = ThemeUtils.getResourceId(res, name, mPackageName);
        return id == 0 ? null : res.getDrawable(id, null);
    }

    @Override
    public Drawable getDrawable(String name) {
        if (mThemeFile == null) {
            return resourceDrawable(name);
        }
        Bitmap bitmap = getBitmap(name);
        return bitmap == null ? null : new BitmapDrawable(mContext.getResources(), bitmap);
    }

    @Override
    public Bitmap getBitmap(String name) {
        if (mThemeFile == null) {
            return ThemeUtils.drawableToBitmap(resourceDrawable(name));
        }
        return decode("drawable/" + name + ".png");
    }

    @Override
    public int getDimen(String name) {
        if (mThemeFile == null) {
            int id = id(name, "dimen");
            return id == 0 ? 0 : mContext.getResources().getDimensionPixelSize(id);
        }
        return value(name);
    }

    @Override
    public int getInt(String name) {
        if (mThemeFile == null) {
            int id = id(name, "integer");
            return id == 0 ? 0 : mContext.getResources().getInteger(id);
        }
        return value(name);
    }

    @Override
    public int getColor(String name) {
        if (mThemeFile == null) {
            int id = id(name, "color");
            return id == 0 ? 0 : mContext.getResources().getColor(id, null);
        }
        String value = mValues.getProperty(name);
        try {
            return value == null ? 0 : Color.parseColor(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    @Override
    public boolean getBoolean(String name) {
        if (mThemeFile == null) {
            int id = id(name, "bool");
            return id != 0 && mContext.getResources().getBoolean(id);
        }
        return Boolean.parseBoolean(mValues.getProperty(name, "false").trim());
    }

    @Override
    public InputStream getWallpaper() {
        if (mThemeFile == null) {
            try {
                return mContext.getAssets().open(BUILT_IN_WALLPAPER);
            } catch (IOException e) {
                return null;
            }
        }
        return open("wallpaper.jpg");
    }

    @Override
    public boolean isDefault() {
        return mThemeFile == null;
    }

    @Override
    public boolean isNeedLockScreen() {
        return getBoolean("tp_lock_screen_wallpaper");
    }
}
