/*
 * Loads, tracks and shows a native ad for the search screen through the mediation SDK. init stores
 * the ad unit id and creates the single instance, whose constructor installs a
 * SearchNativeViewBuilder as the view factory; getInstance returns null until init has run. loadAd
 * starts a request with a MoPub ViewBinder and records the request time. The listener built in
 * createNativeAd reports load time, failures and clicks to EventTracker and passes a good ad to
 * cacheAdView. showAd then takes a view and adds it to the container.
 */
package com.ralsadex.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import com.hawk.android.adsdk.ads.HKNativeAd;
import com.hawk.android.adsdk.ads.mediator.HawkAdRequest;
import com.hawk.android.adsdk.ads.mediator.HkNativeAdListener;
import com.mopub.nativeads.ViewBinder;
import com.net.core.unit.DeviceInfo;
import com.net.core.unit.NetworkHelper;
import com.ralsadex.nativeads.events.EventTracker;

import java.util.HashMap;

public class SearchAdManager extends AbsNativeAdManager {

    /**
     * Static, so a second init call replaces both the id and the instance. The id is read when
     * createNativeAd builds the HKNativeAd.
     */
    private static String adUnitId;

    private static SearchAdManager instance;

    public static SearchAdManager getInstance() {
        return instance;
    }

    public static void init(Context context, String adUnitId) {
        SearchAdManager.adUnitId = adUnitId;
        instance = new SearchAdManager(context);
    }

    private SearchAdManager(Context context) {
        super(context);
        setViewFactory(new SearchNativeViewBuilder(context));
    }

    @Override
    protected void createNativeAd() {
        nativeAd = new HKNativeAd(context, adUnitId);
        nativeAd.setNativeAdListener(new HkNativeAdListener() {

            @Override
            public void onNativeAdLoaded() {
                Log.d("jdoe", "onNativeAdLoaded: SearchAdNativeAdManager onNativeAdLoaded 1");
                Object ad = nativeAd.getAd();
                // An ad that isValidAd rejects is handled like a failure: scheduleExpire(false) is
                // called and no load event is sent.
                if (!isValidAd(ad)) {
                    scheduleExpire(false);
                    return;
                }
                Log.d("jdoe", "onNativeAdLoaded: SearchAdNativeAdManager onNativeAdLoaded 2");
                long requestFinishTime = System.currentTimeMillis();
                // Elapsed seconds, truncated by integer division. A request stamped at 10,000 ms
                // and loaded at 12,700 ms gives 2,700 / 1000 = 2.
                long requestFinish = (requestFinishTime - requestTime)/1000;
                HashMap<String, String> eventArgs = new HashMap<>();
                String country = DeviceInfo.getInstance(context).getCountry();
                if (country != null) {
                    eventArgs.put("COUNTRY", DeviceInfo.getInstance(context).getCountry());
                }
                // NETWORK_TYPE is "wifi" on Wi-Fi and otherwise the numeric subtype of the active
                // network. It is left out when there is no active network.
                if (!NetworkHelper.getInstance().isWifiConnected()) {
                    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                    if (activeNetInfo != null) {
                        eventArgs.put("NETWORK_TYPE", activeNetInfo.getSubtype() + "");
                    }
                } else {
                    eventArgs.put("NETWORK_TYPE", "wifi");
                }
                eventArgs.put("MODEL", Build.MODEL);
                eventArgs.put("search_ad_load",
                        requestFinish + "");
                EventTracker.getInstance().trackEventWithParams("search_ad_load", eventArgs);
                // The success path is the only one that passes true to scheduleExpire, and it does
                // so before the ad is handed to cacheAdView.
                scheduleExpire(true);
                Log.d("jdoe", "onNativeAdLoaded: SearchAdNativeAdManager onNativeAdLoaded 3");
                Log.d("jdoe", "onNativeAdLoaded: SearchAdNativeAdManager productView");
                cacheAdView(nativeAd);
            }

            @Override
            public void onNativeAdFailed(int errorCode) {
                Log.d("jdoe", "onNativeAdFailed: SearchAdNativeAdManager");
                HashMap<String, String> eventArgs = new HashMap<>();
                // Failure events carry the SDK error code as a string, plus the same country,
                // network and model fields as the load event, but no timing.
                eventArgs.put("ERROR_CODE", errorCode + "");
                String country = DeviceInfo.getInstance(context).getCountry();
                if (country != null) {
                    eventArgs.put("COUNTRY", DeviceInfo.getInstance(context).getCountry());
                }
                if (!NetworkHelper.getInstance().isWifiConnected()) {
                    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                    if (activeNetInfo != null) {
                        eventArgs.put("NETWORK_TYPE", Integer.toString(activeNetInfo.getSubtype()));
                    }
                } else {
                    eventArgs.put("NETWORK_TYPE", "wifi");
                }
                eventArgs.put("MODEL", Build.MODEL);
                scheduleExpire(false);
                EventTracker.getInstance().trackEventWithParams("search_ad_fail", eventArgs);
            }

            @Override
            public void onAdClick() {
                // A click also calls scheduleExpire(false), like a failure, before the click event
                // is tracked.
                scheduleExpire(false);
                EventTracker.getInstance().trackEvent("search_ad_click");
            }
        });

    }

    @Override
    public void loadAd() {
        // super.loadAd runs first, and the lines below call methods on nativeAd, so it must be
        // non-null by then.
        super.loadAd();
        HawkAdRequest request = new HawkAdRequest();
        // Tells MoPub which ids in the search MoPub layout hold the title, text, main image, icon
        // and privacy icon. Every id listed must exist in that layout.
        ViewBinder viewBinder = new ViewBinder.Builder(AdResourceIds.
                Layout.search_mopub_native_ad_layout_install)
                .titleId(AdResourceIds.Id.native_ad_title)
                .textId(AdResourceIds.Id.native_ad_text)
                .mainImageId(AdResourceIds.Id.native_ad_main_image)
                .iconImageId(AdResourceIds.Id.native_ad_icon_image)
                .privacyInformationIconImageId(AdResourceIds.Id.native_ad_daa_icon_image)
                .build();
        nativeAd.loadAd(request.setImgUrlMode(false).setMoPubViewBinder(viewBinder));
        // Stamped after the request is started. onNativeAdLoaded subtracts it from the load time
        // to compute the duration.
        requestTime = System.currentTimeMillis();
        String country = DeviceInfo.getInstance(context).getCountry();
        // The request event carries the country as its value only when a non-empty country is
        // known. Otherwise it is sent without a value.
        if (country != null && !country.isEmpty()) {
            EventTracker.getInstance().trackEventWithValue("search_lock_quest_ad", country);
        } else {
            EventTracker.getInstance().trackEvent("search_lock_quest_ad");
        }
    }

    @Override
    public void showAd() {
        Log.d("jdoe", "SearchNativeAdManager : showAdView: ");
        if (nativeAd == null) {
            return;
        }

        // Without a container, no view is taken or registered, yet the show event below is still
        // tracked.
        if (container != null) {
            adView = takeView();
            container.addView(adView);
            // Here the view is added to the container before it is registered for interaction.
            nativeAd.registerViewForInteraction(adView);
        }
        EventTracker.getInstance().trackEvent("search_ad_show");
    }

    /**
     * Converts dp to whole pixels, rounding to the nearest. 10 dp at density 2.75 is 27.5 px, plus
     * 0.5 gives 28.0, cast to 28.
     */
    private static int dpToPx(Context context, float dp) {
        float px = dp * context.getResources().getDisplayMetrics().density;
        return (int) (px + 0.5f);
    }
}
