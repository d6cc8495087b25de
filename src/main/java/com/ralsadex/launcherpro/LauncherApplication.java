package com.ralsadex.launcherpro;

import android.app.Application;

import com.ralsadex.analytics.EventReporter;
import com.ralsadex.launcherpro.lockscreen.analytics.EventManager;
import com.ralsadex.launcherpro.search.SearchConfig;
import com.ralsadex.nativeads.events.EventTracker;

/**
 * The launcher's process: reachable from anywhere through getInstance, and the start of the parts
 * that nothing else starts.
 */
public class LauncherApplication extends Application {

    private static LauncherApplication instance;

    public static LauncherApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        SearchConfig.init(getPackageName());
        EventManager.getInstance().setLogger(EventReporter.getInstance());
        EventTracker.getInstance().setListener(EventReporter.getInstance());
    }
}
