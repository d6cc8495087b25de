/*
 * Implements SearchAdProxy for search by forwarding load, container, readiness, release and view
 * removal to the SearchAdManager singleton. Each load first records a tracking event, with the
 * device country as its value when one is available.
 */
package com.ralsadex.launcherpro.ads;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.net.core.unit.DeviceInfo;
import com.ralsadex.ads.SearchAdManager;
import com.ralsadex.launcherpro.search.ad.SearchAdProxy;
import com.ralsadex.nativeads.events.EventTracker;

public class SearchAdProxyImpl implements SearchAdProxy {
    private static SearchAdProxyImpl instance;

    /**
     * Stores the application context so the singleton does not keep the caller's Activity alive.
     */
    private final Context appContext;

    private SearchAdProxyImpl(Context context) {
        appContext = context.getApplicationContext();
    }

    public static SearchAdProxyImpl getInstance(Context context) {
        Log.d("AdProxy","LockAdProxyImpl : getInstance: 1");
        if (instance == null) {
            Log.d("AdProxy","LockAdProxyImpl : getInstance: 2");
            instance = new SearchAdProxyImpl(context);
        }

        return instance;
    }

    @Override
    public void load() {
        // A null or empty country tracks the event without a value. Otherwise the country is
        // attached to the event.
        String id = DeviceInfo.getInstance(appContext).getCountry();
        if(null!=id && !id.isEmpty()){

            EventTracker.getInstance().trackEventWithValue("search_lock_quest_ad",id);
        }else{
            EventTracker.getInstance().trackEvent("search_lock_quest_ad");
        }
        SearchAdManager.getInstance().loadAd();
    }

    @Override
    public void setContainer(ViewGroup container) {
        SearchAdManager.getInstance().setContainer(container);
    }

    @Override
    public boolean isReady() {
        // Ready means the manager already holds an ad view.
        return SearchAdManager.getInstance().hasView();
    }

    @Override
    public void release() {
        SearchAdManager.getInstance().showAd();
    }

    @Override
    public void removeAdView() {
        SearchAdManager.getInstance().removeAdView();
    }
}
