/*
 * Stand-in for the GL view engine's log (com.graphics.engine), a renderer that can't be had here:
 * writes to Android's log.
 */
package com.graphics.engine.util;

public class Log {

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
