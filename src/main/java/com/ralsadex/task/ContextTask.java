package com.ralsadex.task;

import android.content.Context;
import android.util.Log;

/**
 * A unit of background work that needs a Context. TaskExecutor runs it off the main thread; an
 * exception thrown by onExecute ends the task and is logged.
 */
public abstract class ContextTask implements Runnable {

    protected Context mContext;

    public ContextTask(Context context) {
        mContext = context;
    }

    @Override
    public void run() {
        try {
            onExecute();
        } catch (Exception e) {
            Log.w("ContextTask", getClass().getSimpleName() + " failed", e);
        }
    }

    protected abstract void onExecute() throws Exception;
}
