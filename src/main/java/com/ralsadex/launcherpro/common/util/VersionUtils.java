/*
 * Flags telling whether the running release is at least Jelly Bean, Lollipop or Marshmallow, read
 * once when the class loads.
 */
package com.ralsadex.launcherpro.common.util;

import android.os.Build;

public class VersionUtils {

    public static final boolean ATLEAST_JELLY_BEAN = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;

    public static final boolean ATLEAST_LOLLIPOP = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    public static final boolean ATLEAST_MARSHMALLOW = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
}
