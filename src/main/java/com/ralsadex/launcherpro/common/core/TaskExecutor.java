package com.ralsadex.launcherpro.common.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * The launcher's threads: one worker thread that runs tasks in the order given, and the main
 * thread. postDelayed, runOnUi run on the main thread; post, execute, executeDelayed and
 * schedule on the worker.
 */
public final class TaskExecutor {
    private static HandlerThread worker;
    private static Handler workerHandler;
    private static Handler mainHandler;

    private TaskExecutor() {
    }

    private static synchronized Handler worker() {
        if (workerHandler == null || !worker.isAlive()) {
            worker = new HandlerThread("launcher-worker");
            worker.start();
            workerHandler = new Handler(worker.getLooper());
        }
        return workerHandler;
    }

    private static synchronized Handler main() {
        if (mainHandler == null || mainHandler.getLooper() != Looper.getMainLooper()) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static Looper getLooper() {
        return worker().getLooper();
    }

    public static void post(Runnable task) {
        worker().post(task);
    }

    public static void execute(Runnable task) {
        worker().post(task);
    }

    public static void executeDelayed(Runnable task, long delayMillis) {
        worker().postDelayed(task, delayMillis);
    }

    public static void schedule(Runnable task, long delayMillis) {
        worker().postDelayed(task, delayMillis);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        main().postDelayed(task, delayMillis);
    }

    /** Runs the task now when called on the main thread, else posts it there. */
    public static void runOnUi(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            main().post(task);
        }
    }
}
