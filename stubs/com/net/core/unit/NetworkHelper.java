/*
 * Stand-in for the maker's network core library (com.net.core), which can't be had: the state of
 * the device's network. It takes no context; it uses the one DeviceInfo.getInstance was given.
 */
package com.net.core.unit;

import android.content.Context;

import com.ralsadex.update.utils.AndroidUtil;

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
        return context != null && AndroidUtil.isWifiConnect(context);
    }
}
