/*
 * Holds the one lock-screen native ad. init stores the ad unit id and creates the instance; loadAd
 * creates the HKNativeAd if needed and starts a request. When a supported ad arrives, the listener
 * builds a view with LockNativeViewBuilder and caches it, and showAd moves that view into the
 * container and registers it for interaction. Loads, failures and clicks are reported to
 * EventTracker with device details. The cached view is dropped on a failure or click, or an hour
 * after the load.
 */
package com.ralsadex.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.hawk.android.adsdk.ads.HKNativeAd;
import com.hawk.android.adsdk.ads.mediator.HawkAdRequest;
import com.hawk.android.adsdk.ads.mediator.HkNativeAdListener;
import com.mopub.nativeads.ViewBinder;
import com.net.core.unit.DeviceInfo;
import com.net.core.unit.NetworkHelper;
import com.ralsadex.nativeads.events.EventNames;
import com.ralsadex.nativeads.events.EventTracker;

import java.util.HashMap;

/**
 * Singleton for the lock-screen native ad. getInstance returns null until init has run.
 */
public class LockAdNativeAdManager extends AbsNativeAdManager {

    /**
     * Static and read only when createNativeAd runs, so a later init changes the id only for an ad
     * created after it.
     */
    private static String adUnitId;

    private static LockAdNativeAdManager instance;

    public static LockAdNativeAdManager getInstance() {
        return instance;
    }

    /**
     * Each call replaces the instance; the previous one and its ad are no longer returned.
     */
    public static void init(Context context, String adUnitId) {
        LockAdNativeAdManager.adUnitId = adUnitId;
        instance = new LockAdNativeAdManager(context);
    }

    private LockAdNativeAdManager(Context context) {
        super(context);
        setViewFactory(new LockNativeViewBuilder(context));
    }

    @Override
    protected void createNativeAd() {
        nativeAd = new HKNativeAd(context, adUnitId);
        nativeAd.setNativeAdListener(new HkNativeAdListener() {

            @Override
            public void onNativeAdLoaded() {
                // An unsupported ad type drops any cached view and sends no event.
                if (!isValidAd(nativeAd.getAd())) {
                    scheduleExpire(false);
                    return;
                }
                HashMap<String, String> eventArgs = deviceArgs();
                // Whole seconds since requestTime, so a load after 2500 ms records "2".
                eventArgs.put(EventNames.LOCK_AD_LOADED, (System.currentTimeMillis() - requestTime) / 1000 + "");
                EventTracker.getInstance().trackEventWithParams(EventNames.LOCK_AD_LOADED, eventArgs);
                scheduleExpire(true);
                cacheAdView(nativeAd);
            }

            @Override
            public void onNativeAdFailed(int errorCode) {
                HashMap<String, String> eventArgs = deviceArgs();
                eventArgs.put("ERROR_CODE", errorCode + "");
                scheduleExpire(false);
                EventTracker.getInstance().trackEventWithParams(EventNames.LOCK_AD_FAIL, eventArgs);
            }

            @Override
            public void onAdClick() {
                // A click drops the cached view, so hasView turns false.
                scheduleExpire(false);
                EventTracker.getInstance().trackEvent(EventNames.LOCK_AD_CLICK);
            }
        });
    }

    /** COUNTRY when known, NETWORK_TYPE ("wifi" or the active network's subtype) and MODEL. */
    private HashMap<String, String> deviceArgs() {
        HashMap<String, String> eventArgs = new HashMap<>();
        String country = DeviceInfo.getInstance(context).getCountry();
        if (country != null) {
            eventArgs.put("COUNTRY", country);
        }
        // Wi-Fi takes precedence. Otherwise the active network's subtype number is used, and with
        // no active network the key is left out.
        if (NetworkHelper.getInstance().isWifiConnected()) {
            eventArgs.put("NETWORK_TYPE", "wifi");
        } else {
            NetworkInfo activeNetInfo = ((ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (activeNetInfo != null) {
                eventArgs.put("NETWORK_TYPE", activeNetInfo.getSubtype() + "");
            }
        }
        eventArgs.put("MODEL", Build.MODEL);
        return eventArgs;
    }

    @Override
    public void loadAd() {
        // The super call creates nativeAd only the first time; later calls send a new request on
        // the same HKNativeAd.
        super.loadAd();
        ViewBinder viewBinder = new ViewBinder.Builder(AdResourceIds.Layout.lock_mopub_native_ad_layout_install)
                .titleId(AdResourceIds.Id.native_ad_title)
                .textId(AdResourceIds.Id.native_ad_text)
                .mainImageId(AdResourceIds.Id.native_ad_main_image)
                .iconImageId(AdResourceIds.Id.native_ad_icon_image)
                .privacyInformationIconImageId(AdResourceIds.Id.native_ad_daa_icon_image)
                .build();
        nativeAd.loadAd(new HawkAdRequest().setImgUrlMode(false).setMoPubViewBinder(viewBinder));
        // Set after the request starts, and used by onNativeAdLoaded to time the load.
        requestTime = System.currentTimeMillis();
    }

    @Override
    public void showAd() {
        // Nothing is shown or tracked before the first loadAd.
        if (nativeAd == null) {
            return;
        }
        if (container != null) {
            // takeView empties the cache, so each loaded view is shown at most once; showing again
            // needs a new load.
            adView = takeView();
            container.addView(adView);
            nativeAd.registerViewForInteraction(adView);
        }
        // Tracked even when no container is set and nothing was added.
        EventTracker.getInstance().trackEvent(EventNames.LOCK_AD_SHOW);
    }
}
