package com.ralsadex.update.utils;

import android.os.Build;

public class ContextUtils {

    /** The device model, e.g. "Pixel 8". */
    public static String getSystemModel() {
        return Build.MODEL;
    }
}
