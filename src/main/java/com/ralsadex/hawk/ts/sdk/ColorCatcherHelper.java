package com.ralsadex.hawk.ts.sdk;

import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import com.ralsadex.hawk.contract.ThemeSwitchContract;

/**
 * The colour catcher: a theme coloured after the wallpaper. It keeps the wallpaper's main colour
 * and tells its listener, on the main thread:
 * <ul>
 * <li>onChange(false) when the theme store chooses the colour catcher on top of the current theme
 * (a switch row of theme_type 1; LauncherTheme handles type 0 itself),</li>
 * <li>onReset() when it chooses it on top of the built-in theme (theme_type 2),</li>
 * <li>while the colour catcher is in use and the wallpaper changes: onChange(true) when the
 * colour changed, onUsing() when it didn't.</li>
 * </ul>
 */
public class ColorCatcherHelper {

    public interface ColorCatcherListener {
        void onUsing();

        void onReset();

        void onChange(boolean disablePreview);
    }

    public static final int THEME_TYPE_COLOR_CATCHER = 1;
    public static final int THEME_TYPE_COLOR_CATCHER_RESET = 2;

    private static final int DEFAULT_COLOR = 0xFF607D8B;

    private final Context mContext;
    private final BroadcastReceiver mWallpaperReceiver;
    private final ContentObserver mSwitchObserver;
    private ColorCatcherListener mListener;
    private volatile int mColor = DEFAULT_COLOR;

    public ColorCatcherHelper(Context context, Handler mainHandler) {
        mContext = context;
        catchColor();
        mWallpaperReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                onWallpaperChanged();
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(mWallpaperReceiver, filter, null, mainHandler, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(mWallpaperReceiver, filter, null, mainHandler);
        }
        final Uri uri = ThemeSwitchContract.getUri(context.getPackageName());
        mSwitchObserver = new ContentObserver(mainHandler) {
            @Override
            public void onChange(boolean selfChange) {
                onThemeSwitch(uri);
            }
        };
        context.getContentResolver().registerContentObserver(uri, true, mSwitchObserver);
    }

    public void setListener(ColorCatcherListener listener) {
        mListener = listener;
    }

    public int getColor() {
        return mColor;
    }

    /** Takes the main colour of the current wallpaper (kept as it was where the system can't tell). */
    public void catchColor() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) return;
        try {
            WallpaperColors colors = WallpaperManager.getInstance(mContext).getWallpaperColors(WallpaperManager.FLAG_SYSTEM);
            if (colors != null) {
                mColor = colors.getPrimaryColor().toArgb() | 0xFF000000;
            }
        } catch (RuntimeException e) {
            // no wallpaper service
        }
    }

    /**
     * The image's shape in the caught colour; the folder background ("foldBgIcon") a little
     * translucent.
     */
    public Bitmap colorize(String key, Bitmap src) {
        int color = "foldBgIcon".equals(key) ? (mColor & 0x00FFFFFF) | 0xCC000000 : mColor;
        Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        new Canvas(result).drawBitmap(src, 0, 0, paint);
        return result;
    }

    private void onThemeSwitch(Uri uri) {
        int type = -1;
        Cursor c = mContext.getContentResolver().query(uri, new String[]{"theme_type"}, null, null, null);
        if (c != null) {
            if (c.getCount() == 1 && c.moveToFirst()) {
                type = c.getInt(0);
            }
            c.close();
        }
        if (mListener == null) return;
        if (type == THEME_TYPE_COLOR_CATCHER) {
            catchColor();
            mListener.onChange(false);
        } else if (type == THEME_TYPE_COLOR_CATCHER_RESET) {
            catchColor();
            mListener.onReset();
        }
    }

    private void onWallpaperChanged() {
        if (mListener == null || !LauncherTheme.isUsingColorCatcherTheme(mContext)) return;
        int old = mColor;
        catchColor();
        if (old != mColor) {
            mListener.onChange(true);
        } else {
            mListener.onUsing();
        }
    }

    public void release() {
        mContext.unregisterReceiver(mWallpaperReceiver);
        mContext.getContentResolver().unregisterContentObserver(mSwitchObserver);
        mListener = null;
    }
}
