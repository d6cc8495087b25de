/*
 * Static device queries: the Wi-Fi state, the product build name and the screen size in pixels.
 */
package com.ralsadex.update.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public class AndroidUtil {

    public static boolean isWifiConnect(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // False when there is no service or no active network; a connected mobile network that is
        // the active one also gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** The device's customisation (product build) name. */
    public static String getCU() {
        return Build.PRODUCT;
    }

    public static int getDisplayMetricsHeight(Context context) {
        // Pixels from the DisplayMetrics of the context's current resources.
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getDisplayMetricsWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
