package com.ralsadex.hawk.ts.sdk;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Turns app icons into the current theme's icons.
 */
public interface IconResource {

    Drawable process(Drawable icon);

    Drawable process(Bitmap icon);

    Drawable process(Drawable icon, String packageName, String className);

    Drawable process(Bitmap icon, String packageName, String className);

    /** {width, height} of the theme's icons. */
    int[] getIconSize();
}
