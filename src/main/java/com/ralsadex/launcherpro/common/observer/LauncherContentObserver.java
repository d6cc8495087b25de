package com.ralsadex.launcherpro.common.observer;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

import com.ralsadex.launcherpro.ItemCache;
import com.ralsadex.launcherpro.common.core.TaskExecutor;

/**
 * Hears the reset of the launcher's provider and loads the item store again from it, on the
 * worker; the store then tells its listeners.
 */
public class LauncherContentObserver extends ContentObserver {
    private final Context context;

    public LauncherContentObserver(Context context) {
        super(new Handler(Looper.getMainLooper()));
        this.context = context.getApplicationContext();
    }

    @Override
    public void onChange(boolean selfChange) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ItemCache.getInstance().load(context);
            }
        });
    }
}
