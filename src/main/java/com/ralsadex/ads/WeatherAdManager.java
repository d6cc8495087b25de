/*
 * Loads, reports and shows a native ad for the weather screen through the mediation SDK, with
 * WeatherNativeViewBuilder as its view factory. init records the ad unit id and builds the single
 * instance that getInstance returns; that value is null until init has run. loadAd sends the
 * request with a MoPub ViewBinder for the weather layout and records requestTime. The listener
 * from createNativeAd turns load, failure and click callbacks into EventTracker events and
 * scheduleExpire calls, and on a good load it hands the ad to cacheAdView. showAd then takes a
 * view and places it in the container.
 */
package com.ralsadex.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import com.hawk.android.adsdk.ads.HKNativeAd;
import com.hawk.android.adsdk.ads.HkMobileAds;
import com.hawk.android.adsdk.ads.mediator.HawkAdRequest;
import com.hawk.android.adsdk.ads.mediator.HkNativeAdListener;
import com.mopub.nativeads.ViewBinder;
import com.net.core.unit.DeviceInfo;
import com.net.core.unit.NetworkHelper;
import com.ralsadex.nativeads.events.EventTracker;

import java.util.HashMap;

public class WeatherAdManager extends AbsNativeAdManager {

    private static String adUnitId;

    private static WeatherAdManager instance;

    public static String closeAdTimeKey = "lock_screen_close_ad_time";

    public static WeatherAdManager getInstance() {
        return instance;
    }

    /**
     * A second call replaces both static fields, so later getInstance calls return the new
     * manager.
     */
    public static void init(Context context, String adUnitId) {
        WeatherAdManager.adUnitId = adUnitId;
        instance = new WeatherAdManager(context);
    }

    private WeatherAdManager(Context context) {
        super(context);
        setViewFactory(new WeatherNativeViewBuilder(context));
    }

    @Override
    protected void createNativeAd() {
        nativeAd = new HKNativeAd(context, adUnitId);
        nativeAd.setNativeAdListener(new HkNativeAdListener() {

            @Override
            public void onNativeAdLoaded() {
                Log.d("jdoe", "onNativeAdLoaded: SearchAdNativeAdManager onNativeAdLoaded 1");
                Object ad = nativeAd.getAd();
                // An ad rejected by isValidAd gets scheduleExpire(false) and no load event, the
                // same outcome as a failure.
                if (!isValidAd(ad)) {
                    scheduleExpire(false);
                    return;
                }
                Log.d("jdoe", "onNativeAdLoaded: SearchAdNativeAdManager onNativeAdLoaded 2");
                long requestFinishTime = System.currentTimeMillis();
                // Whole seconds since requestTime, truncated. A load 5,999 ms after the request
                // reports 5.
                long requestFinish = (requestFinishTime - requestTime)/1000;
                HashMap<String, String> eventArgs = new HashMap<>();
                String country = DeviceInfo.getInstance(context).getCountry();
                if (country != null) {
                    eventArgs.put("COUNTRY", DeviceInfo.getInstance(context).getCountry());
                }
                // Reports "wifi" on Wi-Fi and otherwise the numeric subtype of the active network.
                // The key is omitted when no network is active.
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
                eventArgs.put("weather_ad_load",
                        requestFinish + "");
                EventTracker.getInstance().trackEventWithParams("weather_ad_load", eventArgs);
                // Only the success path passes true to scheduleExpire, and it does so before the
                // ad reaches cacheAdView.
                scheduleExpire(true);
                Log.d("jdoe", "onNativeAdLoaded: SearchAdNativeAdManager onNativeAdLoaded 3");
                Log.d("jdoe", "onNativeAdLoaded: SearchAdNativeAdManager productView");
                cacheAdView(nativeAd);
            }

            @Override
            public void onNativeAdFailed(int errorCode) {
                Log.d("jdoe", "onNativeAdFailed: SearchAdNativeAdManager");
                HashMap<String, String> eventArgs = new HashMap<>();
                // When the SDK reports that its configuration did not initialise, initAll is
                // called with the context before the failure is recorded.
                if (!HkMobileAds.isInitConfigSuccess(context)) {
                    initAll(context);
                }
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
                // scheduleExpire(false) runs before the failure event is sent, and the event
                // carries the error code, country, network type and model but no timing.
                scheduleExpire(false);
                EventTracker.getInstance().trackEventWithParams("weather_ad_fail", eventArgs);
            }

            @Override
            public void onAdClick() {
                Log.d("jdoe", "onAdClick: SearchAdNativeAdManager");
                // A click is handled with scheduleExpire(false), the same as a failure.
                scheduleExpire(false);
                EventTracker.getInstance().trackEvent("weather_ad_click");
            }
        });
    }

    @Override
    public void loadAd() {
        // The base loadAd runs first, and nativeAd must be non-null for the request below.
        super.loadAd();
        HawkAdRequest request = new HawkAdRequest();
        // Maps the ids in the weather MoPub layout to title, text, main image, icon and privacy
        // icon. Each id must exist in that layout.
        ViewBinder viewBinder = new ViewBinder.Builder(AdResourceIds.
                Layout.weather_mopub_native_ad_layout_install)
                .titleId(AdResourceIds.Id.native_ad_title)
                .textId(AdResourceIds.Id.native_ad_text)
                .mainImageId(AdResourceIds.Id.native_ad_main_image)
                .iconImageId(AdResourceIds.Id.native_ad_icon_image)
                .privacyInformationIconImageId(AdResourceIds.Id.native_ad_daa_icon_image)
                .build();
        nativeAd.loadAd(request.setImgUrlMode(false).setMoPubViewBinder(viewBinder));
        // Read by onNativeAdLoaded to compute the load duration in seconds.
        requestTime = System.currentTimeMillis();
        String country = DeviceInfo.getInstance(context).getCountry();
        // The request event carries the country only when it is non-empty.
        if (country != null && !country.isEmpty()) {
            EventTracker.getInstance().trackEventWithValue("weather_lock_quest_ad", country);
        } else {
            EventTracker.getInstance().trackEvent("weather_lock_quest_ad");
        }
    }

    @Override
    public void showAd() {
        if (nativeAd == null) {
            return;
        }
        Log.d("jdoe", "showAdView: WeatherAdNativeAdManager 1");
        // With a container set, the view is registered for interaction before it is added, the
        // reverse of the search manager's order. The show event is tracked even without a
        // container.
        if (container != null) {
            adView = takeView();
            Log.d("jdoe", "showAdView: WeatherAdNativeAdManager 2 mAdView=" + adView);
            nativeAd.registerViewForInteraction(adView);
            container.addView(adView);
        }
        EventTracker.getInstance().trackEvent("weather_ad_show");
    }

    /**
     * Rounds dp to the nearest whole pixel. 24 dp at density 1.5 gives 36.0, plus 0.5 gives 36.5,
     * cast to 36.
     */
    private static int dpToPx(Context context, float dp) {
        float px = dp * context.getResources().getDisplayMetrics().density;
        return (int) (px + 0.5f);
    }
}
