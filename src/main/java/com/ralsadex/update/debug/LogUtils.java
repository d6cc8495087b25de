/*
 * Sends debug lines to logcat under one tag, each prefixed with a fixed label and the caller's
 * package name, or "null" without a context; nothing is built or logged unless the debug flag is
 * true.
 */
package com.ralsadex.update.debug;

import android.content.Context;
import android.util.Log;

import com.ralsadex.update.Config;

public class LogUtils {
    public static void showLog(Context context, String msg) {
        showLog(context, msg, Config.isLogDebug());
    }

    public static void showLog(Context context, String msg, boolean isDebug) {
        if (isDebug) {
            String packName = context != null ? context.getPackageName() : "null";

            String mMsg = "2.1.12:" + packName + "->" + msg;
            Log.i("CheckUpdateSDKLog", mMsg);
        }
    }
}
