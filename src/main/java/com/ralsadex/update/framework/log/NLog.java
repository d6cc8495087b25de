/*
 * Wraps android.util.Log: d, i and e log under the caller's tag after formatting, and
 * printStackTrace logs a throwable's stack text at error level under the fixed tag NLog.
 */
package com.ralsadex.update.framework.log;

import android.util.Log;

/**
 * Logging of the update framework; messages with arguments are formatted with String.format.
 */
public class NLog {

    private static final String TAG = "NLog";

    public static void d(String tag, String msg, Object... args) {
        Log.d(tag, format(msg, args));
    }

    public static void i(String tag, String msg, Object... args) {
        Log.i(tag, format(msg, args));
    }

    public static void e(String tag, String msg, Object... args) {
        Log.e(tag, format(msg, args));
    }

    public static void printStackTrace(Throwable t) {
        Log.e(TAG, Log.getStackTraceString(t));
    }

    private static String format(String msg, Object... args) {
        // Without arguments msg is logged as it is, so text such as "100%" never goes through
        // String.format.
        return args == null || args.length == 0 ? msg : String.format(msg, args);
    }
}
