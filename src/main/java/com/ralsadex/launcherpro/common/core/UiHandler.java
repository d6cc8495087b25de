package com.ralsadex.launcherpro.common.core;

import android.os.Handler;
import android.os.Looper;

/** Runs work later on the main thread. */
public final class UiHandler {
    private static Handler handler;

    private UiHandler() {
    }

    private static synchronized Handler handler() {
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        handler().postDelayed(task, delayMillis);
    }

    public static void removeCallbacks(Runnable task) {
        handler().removeCallbacks(task);
    }
}
