package com.ralsadex.update;

import android.content.Context;

import com.ralsadex.tw.core.base.NetworkConnectivityManager;

/**
 * Conditions of the everyday tips task.
 */
public class EverydayTaskManager {

    /** True when a network connection is up. */
    public static boolean isConnect(Context context) {
        return NetworkConnectivityManager.isNetworkConnected(context);
    }
}
