/*
 * Starts the launcher process. onCreate stores the instance for getInstance. It then sets up
 * search, event reporting, settings, the ad managers, the lock-screen ad proxy and the theme in a
 * fixed sequence, and loads the item cache off the calling thread. The class also holds the
 * running home-screen activity so other code can fetch it.
 */
package com.ralsadex.launcherpro;

import android.app.Application;

import com.ralsadex.ads.LockAdNativeAdManager;
import com.ralsadex.ads.SearchAdManager;
import com.ralsadex.ads.WeatherAdManager;
import com.ralsadex.analytics.EventReporter;
import com.ralsadex.hawk.theme.ThemeInitializer;
import com.ralsadex.launcherpro.ads.LockAdProxyImpl;
import com.ralsadex.launcherpro.common.core.TaskExecutor;
import com.ralsadex.launcherpro.lockscreen.ad.AdManager;
import com.ralsadex.launcherpro.lockscreen.analytics.EventManager;
import com.ralsadex.launcherpro.lockscreen.base.ContextHolder;
import com.ralsadex.launcherpro.search.SearchConfig;
import com.ralsadex.nativeads.events.EventTracker;
import com.ralsadex.settings.LauncherSetting;
import com.ralsadex.tw.core.base.TWEnvHelp;

/**
 * The launcher's process: reachable from anywhere through getInstance, and the start of the parts
 * that nothing else starts.
 */
public class LauncherApplication extends Application {

    /** The ad units of the native ads, kept here as the placeholders of the ad SDK's set-up. */
    private static final String SEARCH_AD_UNIT_ID = "YOUR_SEARCH_AD_UNIT_ID";
    private static final String WEATHER_AD_UNIT_ID = "YOUR_WEATHER_AD_UNIT_ID";
    private static final String LOCK_AD_UNIT_ID = "YOUR_LOCK_AD_UNIT_ID";

    /**
     * This is null until onCreate runs, so getInstance gives null before then.
     */
    private static LauncherApplication instance;

    /**
     * This is null until a LauncherActivity calls setLauncherActivity, and nothing here clears it.
     */
    private LauncherActivity launcherActivity;

    public static LauncherApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is set before any initialiser runs, so those initialisers, and anything
        // they start, can already reach the application through getInstance.
        instance = this;
        SearchConfig.init(getPackageName());
        // Both event sources report to the same EventReporter instance.
        EventManager.getInstance().setLogger(EventReporter.getInstance());
        EventTracker.getInstance().setListener(EventReporter.getInstance());
        ContextHolder.initialize(this);
        LauncherSetting.init(this);
        TWEnvHelp.init(this);
        SearchAdManager.init(this, SEARCH_AD_UNIT_ID);
        WeatherAdManager.init(this, WEATHER_AD_UNIT_ID);
        LockAdNativeAdManager.init(this, LOCK_AD_UNIT_ID);
        AdManager.getInstance().setProxy(LockAdProxyImpl.getInstance(this));
        ThemeInitializer.start(this);
        // The cache loads through TaskExecutor, so onCreate does not wait on it. Nothing here
        // waits for the load to finish.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ItemCache.getInstance().load(LauncherApplication.this);
            }
        });
    }

    /** The home-screen activity now running, set by it when it is created. */
    public void setLauncherActivity(LauncherActivity launcherActivity) {
        this.launcherActivity = launcherActivity;
    }

    public LauncherActivity getLauncherActivity() {
        return launcherActivity;
    }
}
