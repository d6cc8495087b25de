/*
 * Implements the lock screen's AdProxy by forwarding each call to the LockAdNativeAdManager
 * singleton. Each requested ad load also logs an analytics event. The proxy is a single instance
 * created on first use and holds only the application context.
 */
package com.ralsadex.launcherpro.ads;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.net.core.unit.DeviceInfo;
import com.ralsadex.ads.LockAdNativeAdManager;
import com.ralsadex.launcherpro.lockscreen.ad.AdProxy;
import com.ralsadex.launcherpro.lockscreen.analytics.EventManager;

public class LockAdProxyImpl implements AdProxy {
    private static LockAdProxyImpl instance;

    /**
     * Stores the application context so the long-lived singleton does not keep the caller's
     * Activity alive.
     */
    private final Context appContext;

    private LockAdProxyImpl(Context context) {
        appContext = context.getApplicationContext();
    }

    public static LockAdProxyImpl getInstance(Context context) {
        Log.d("AdProxy","LockAdProxyImpl : getInstance: 1");
        if (instance == null) {
            Log.d("AdProxy","LockAdProxyImpl : getInstance: 2");
            instance = new LockAdProxyImpl(context);
        }

        return instance;
    }

    @Override
    public void load() {
        // The event carries the device country as its value when one is known. A null or empty
        // country logs the event without a value.
        String id = DeviceInfo.getInstance(appContext).getCountry();
        if(null!=id && !id.isEmpty()){

            EventManager.getInstance().logEventWithValue("launcher_lock_quest_ad",id);
        }else{

            EventManager.getInstance().logEvent("launcher_lock_quest_ad");
        }

        LockAdNativeAdManager.getInstance().loadAd();
    }

    @Override
    public void setContainer(ViewGroup container) {
        LockAdNativeAdManager.getInstance().setContainer(container);
    }

    @Override
    public boolean isReady() {
        // Ready means the manager already holds an ad view.
        return LockAdNativeAdManager.getInstance().hasView();
    }

    @Override
    public void release() {
        LockAdNativeAdManager.getInstance().showAd();
    }


}
