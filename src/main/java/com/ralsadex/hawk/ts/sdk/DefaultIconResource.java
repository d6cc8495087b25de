package com.ralsadex.hawk.ts.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * The icons of a theme: an app gets the theme's own icon for it where the theme holds one;
 * otherwise its icon is drawn on the theme's icon background "tp_icon_bg"; a theme with neither
 * leaves the icon as it is. Icon size is the theme's "tp_icon_size", else the system's.
 */
public class DefaultIconResource implements IconResource {

    private final DefaultThemeResources mRes;
    private final Context mContext;
    private final IconFilterHelper mFilter;

    public DefaultIconResource(DefaultThemeResources res, Context lc, Context tsc, IconFilterHelper filter) {
        mRes = res;
        mContext = lc;
        mFilter = filter;
    }

    @Override
    public Drawable process(Drawable icon) {
        Drawable themed = onBackground(ThemeUtils.drawableToBitmap(icon));
        return themed != null ? themed : icon;
    }

    @Override
    public Drawable process(Bitmap icon) {
        Drawable themed = onBackground(icon);
        return themed != null ? themed : new BitmapDrawable(mContext.getResources(), icon);
    }

    @Override
    public Drawable process(Drawable icon, String packageName, String className) {
        Drawable own = ownIcon(packageName, className);
        return own != null ? own : process(icon);
    }

    @Override
    public Drawable process(Bitmap icon, String packageName, String className) {
        Drawable own = ownIcon(packageName, className);
        return own != null ? own : process(icon);
    }

    @Override
    public int[] getIconSize() {
        int size = mRes.getDimen("tp_icon_size");
        return size > 0 ? new int[]{size, size} : ThemeUtils.getDefaultIconSize(mContext);
    }

    private Drawable ownIcon(String packageName, String className) {
        for (String name : mFilter.getIconNames(packageName, className)) {
            Bitmap icon = mRes.getIcon(name);
            if (icon != null) {
                return new BitmapDrawable(mContext.getResources(), icon);
            }
        }
        return null;
    }

    /** The icon at three quarters size on the theme's background, or null without one. */
    private Drawable onBackground(Bitmap icon) {
        Bitmap background = mRes.getBitmap("tp_icon_bg");
        if (background == null || icon == null) return null;
        int[] size = getIconSize();
        Bitmap result = Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(background, null, new Rect(0, 0, size[0], size[1]), paint);
        canvas.drawBitmap(icon, null, new Rect(size[0] / 8, size[1] / 8, size[0] * 7 / 8, size[1] * 7 / 8), paint);
        return new BitmapDrawable(mContext.getResources(), result);
    }
}
