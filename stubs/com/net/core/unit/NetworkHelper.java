/*
 * Stand-in for the maker's network core library (com.net.core), which can't be had: the state of
 * the device's network. It takes no context; it uses the one DeviceInfo.getInstance was given.
 */
package com.net.core.unit;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkHelper {

    private static final NetworkHelper INSTANCE = new NetworkHelper();

    private static Context context;

    static void attach(Context appContext) {
        context = appContext;
    }

    public static NetworkHelper getInstance() {
        return INSTANCE;
    }

    /** False while no context is known. */
    public boolean isWifiConnected() {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
