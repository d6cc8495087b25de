package com.ralsadex.launcherpro.common.util;

import android.os.Looper;

import com.ralsadex.launcherpro.common.core.TaskExecutor;

/** Thread rules of the launcher's data code. */
public final class ThreadUtils {
    private ThreadUtils() {
    }

    /** Posts the task to the main thread. */
    public static void runOnMain(Runnable task) {
        TaskExecutor.postDelayed(task, 0);
    }

    /** Runs the task on the launcher's worker thread, after those queued before it. */
    public static void runInBackground(Runnable task) {
        TaskExecutor.execute(task);
    }

    /** @throws IllegalStateException on the main thread */
    public static void ensureBackground() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("must not be called on the main thread");
        }
    }
}
