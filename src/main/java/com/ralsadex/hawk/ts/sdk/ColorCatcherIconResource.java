/*
 * Paints each app icon in the colour the helper currently holds. Every overload ends in the Bitmap
 * one, which passes the icon to colorize under the key "appIcon", so icons get the full colour and
 * never the translucent folder colour.
 */
package com.ralsadex.hawk.ts.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Icons of the colour-catcher theme: each icon's shape in the wallpaper's colour.
 */
public class ColorCatcherIconResource implements IconResource {

    private final Context mContext;
    private final ColorCatcherHelper mHelper;

    public ColorCatcherIconResource(Context context, ColorCatcherHelper helper) {
        mContext = context;
        mHelper = helper;
    }

    @Override
    public Drawable process(Drawable icon) {
        // Drawables are first turned into a bitmap, since colorize works on the image's alpha
        // shape.
        return process(ThemeUtils.drawableToBitmap(icon));
    }

    @Override
    public Drawable process(Bitmap icon) {
        return new BitmapDrawable(mContext.getResources(), mHelper.colorize("appIcon", icon));
    }

    @Override
    public Drawable process(Drawable icon, String packageName, String className) {
        // The package and class names are ignored, so every app gets the same treatment.
        return process(icon);
    }

    @Override
    public Drawable process(Bitmap icon, String packageName, String className) {
        return process(icon);
    }

    @Override
    public int[] getIconSize() {
        return ThemeUtils.getDefaultIconSize(mContext);
    }
}
