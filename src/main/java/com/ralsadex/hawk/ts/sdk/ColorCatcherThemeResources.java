package com.ralsadex.hawk.ts.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/**
 * The colour-catcher theme: the built-in theme with its images and colours in the wallpaper's
 * colour (the icon label colour stays readable as it is), and no wallpaper of its own, so the
 * user's wallpaper stays.
 */
public class ColorCatcherThemeResources extends DefaultThemeResources {

    private final Context mContext;
    private final ColorCatcherHelper mHelper;

    /**
     * disablePreview is the theme store's (it shows no preview of an automatic change); repair
     * takes the wallpaper's colour again first.
     */
    public ColorCatcherThemeResources(Context context, ColorCatcherHelper helper, boolean disablePreview, boolean repair) {
        super(context, context.getPackageName());
        mContext = context;
        mHelper = helper;
        if (repair) {
            helper.catchColor();
        }
    }

    @Override
    public Drawable getDrawable(String name) {
        Bitmap bitmap = getBitmap(name);
        return bitmap == null ? null : new BitmapDrawable(mContext.getResources(), bitmap);
    }

    @Override
    public Bitmap getBitmap(String name) {
        Bitmap bitmap = super.getBitmap(name);
        return bitmap == null ? null : mHelper.colorize(name, bitmap);
    }

    @Override
    public int getColor(String name) {
        int color = super.getColor(name);
        if (color == 0 || "tp_icon_text_color".equals(name)) return color;
        return (color & 0xFF000000) | (mHelper.getColor() & 0x00FFFFFF);
    }

    @Override
    public InputStream getWallpaper() {
        return null;
    }

    @Override
    public boolean isDefault() {
        return false;
    }
}
