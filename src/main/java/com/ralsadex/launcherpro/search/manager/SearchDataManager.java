package com.ralsadex.launcherpro.search.manager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

/**
 * Runs the search module's data loads (contacts, messages) one after another on a background
 * thread. When the panel closes it cancels those still pending and forgets them.
 */
public class SearchDataManager {

    private static SearchDataManager instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "SearchDataManager");
            thread.setDaemon(true);
            return thread;
        }
    });
    private final List<Future<?>> tasks = new ArrayList<Future<?>>();

    public static synchronized SearchDataManager getInstance() {
        if (instance == null) {
            instance = new SearchDataManager();
        }
        return instance;
    }

    public synchronized void execute(Runnable task) {
        tasks.add(executor.submit(task));
    }

    /**
     * Tasks that haven't started are dropped; running ones are interrupted.
     */
    public synchronized void cancelTasks() {
        for (Future<?> task : tasks) {
            task.cancel(true);
        }
    }

    public synchronized void clear() {
        tasks.clear();
    }
}
