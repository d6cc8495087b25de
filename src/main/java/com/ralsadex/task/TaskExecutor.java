package com.ralsadex.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs tasks one after another on a single background thread, in the order they are given, so
 * their network and database work stays off the main thread. What a task hands to the UI goes
 * through runOnUi.
 */
public class TaskExecutor {

    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "TaskExecutor");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void execute(Runnable task) {
        sExecutor.execute(task);
    }

    /**
     * Runs the runnable on the main thread: at once when called there, else posted to it.
     */
    public static void runOnUi(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
