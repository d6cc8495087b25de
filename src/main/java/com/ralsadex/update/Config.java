package com.ralsadex.update;

import android.util.Log;

/**
 * Debug switches of the update SDK, read from the log level of their tags, e.g.
 * "adb shell setprop log.tag.CheckUpdateSDKLog DEBUG" turns the SDK's log on.
 */
public class Config {

    /** Debug requests: HttpUtil may replace the device's test parameters. */
    public static boolean isDebug() {
        return Log.isLoggable("CheckUpdateSDK", Log.DEBUG);
    }

    /** LogUtils.showLog writes only when this is on. */
    public static boolean isLogDebug() {
        return Log.isLoggable("CheckUpdateSDKLog", Log.DEBUG);
    }
}
