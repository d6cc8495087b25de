/*
 * Drives the search, weather and lock-screen ad managers with hand-delivered network ads and
 * checks readiness, the views they put in a shared container, cache expiry on the main looper, and
 * the analytics they report. A listener installed on the EventTracker singleton before each test
 * records every event id and parameter map, and is removed after the test. Each test injects load
 * results through the nativeAd deliver and fail calls, so no network is involved.
 */
package com.ralsadex.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.hawk.android.adsdk.ads.HkMobileAds;
import com.net.core.unit.DeviceInfo;
import com.ralsadex.analytics.EventReporter;
import com.ralsadex.launcherpro.ads.LockAdProxyImpl;
import com.ralsadex.launcherpro.ads.SearchAdProxyImpl;
import com.ralsadex.launcherpro.lockscreen.ad.AdManager;
import com.ralsadex.launcherpro.lockscreen.analytics.EventManager;
import com.ralsadex.launcherpro.search.ad.SearchAdProxy;
import com.ralsadex.mibc.launcherpro.R;
import com.ralsadex.nativeads.events.EventListener;
import com.ralsadex.nativeads.events.EventTracker;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The search, weather and lock-screen ad managers load, cache, show and report their ads. */
@RunWith(RobolectricTestRunner.class)
public class AdManagersJobTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Event ids in arrival order; value events are stored as id=value so one string checks both.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Parameter maps by event id; a repeated id keeps only its latest map.
     */
    private final Map<String, HashMap<String, String>> params = new HashMap<>();
    private final FrameLayout container = new FrameLayout(app);

    @Before
    public void listen() {
        EventTracker.getInstance().setListener(new EventListener() {
            @Override
            public void onEventWithParams(String eventId, HashMap<String, String> eventInfo) {
                events.add(eventId);
                params.put(eventId, eventInfo);
            }

            @Override
            public void onEvent(String eventId) {
                events.add(eventId);
            }

            @Override
            public void onEventWithValue(String eventId, String extendedData) {
                events.add(eventId + "=" + extendedData);
            }
        });
    }

    @After
    public void stopListening() {
        // Unhooking keeps the singleton tracker from feeding this instance's list once the test is
        // over.
        EventTracker.getInstance().setListener(null);
    }

    private static NativeAppInstallAd installAd() {
        // Only headline, body and call-to-action are set; icon, images, price, store and rating
        // are null or empty.
        return new NativeAppInstallAd("Head", "Body", "Install", null, Collections.emptyList(), null, null, null);
    }

    @Test
    public void searchAdLoadsCachesShowsAndReportsThroughItsProxy() {
        SearchAdManager.init(app, "search-unit");
        SearchAdProxy proxy = SearchAdProxyImpl.getInstance(app);
        proxy.setContainer(container);
        // Loading alone is not enough: the proxy reports ready only once an ad has been delivered.
        proxy.load();
        assertFalse(proxy.isReady());
        SearchAdManager.getInstance().nativeAd.deliver(installAd());
        assertTrue(proxy.isReady());

        // Releasing puts the cached ad's view into the container and uses the cache up, so the
        // proxy is no longer ready.
        proxy.release();
        View shown = container.getChildAt(0);
        assertEquals("Head", ((TextView) shown.findViewById(R.id.appinstall_headline)).getText().toString());
        assertFalse(proxy.isReady());
        shown.performClick();
        String country = DeviceInfo.getInstance(app).getCountry();
        // The first event is the load request, carrying the device country as its value.
        assertEquals("search_lock_quest_ad=" + country, events.get(0));
        assertEquals(Arrays.asList("search_ad_load", "search_ad_show", "search_ad_click"),
                events.subList(events.size() - 3, events.size()));
        HashMap<String, String> load = params.get("search_ad_load");
        assertEquals(country, load.get("COUNTRY"));
        assertEquals(Build.MODEL, load.get("MODEL"));
        // The load event's map carries the country, the device model and a search_ad_load entry,
        // here "0".
        assertEquals("0", load.get("search_ad_load"));

        proxy.removeAdView();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void weatherAdShowsAndItsFailureSetsTheSdkUpAgain() {
        WeatherAdManager.init(app, "weather-unit");
        WeatherAdManager manager = WeatherAdManager.getInstance();
        manager.setContainer(container);
        manager.loadAd();
        manager.nativeAd.deliver(installAd());
        manager.showAd();
        assertEquals(1, container.getChildCount());

        manager.loadAd();
        // A second load that fails with code 3 leaves no view, reports the code as ERROR_CODE, and
        // HkMobileAds then reports its config as set up.
        manager.nativeAd.fail(3);
        assertFalse(manager.hasView());
        assertTrue(HkMobileAds.isInitConfigSuccess(app));
        assertEquals("3", params.get("weather_ad_fail").get("ERROR_CODE"));
        // Each loadAd call reports its own request event, so two loads give two entries with the
        // country.
        assertEquals(Arrays.asList("weather_lock_quest_ad=" + DeviceInfo.getInstance(app).getCountry(),
                "weather_ad_load", "weather_ad_show", "weather_lock_quest_ad=" + DeviceInfo.getInstance(app).getCountry(),
                "weather_ad_fail"), events);
    }

    @Test
    public void cachedAdExpiresAndFailedOrUnusableLoadsCacheNothing() {
        SearchAdManager.init(app, "search-unit");
        SearchAdManager manager = SearchAdManager.getInstance();
        manager.loadAd();
        manager.nativeAd.deliver(installAd());
        // The ad still stands one millisecond before AD_EXPIRE_TIME and is gone at it, so expiry
        // is timed on the main looper from delivery.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AbsNativeAdManager.AD_EXPIRE_TIME - 1));
        assertTrue(manager.hasView());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse(manager.hasView());

        manager.loadAd();
        manager.nativeAd.deliver(installAd());
        manager.loadAd();
        // A failed load after a successful one leaves nothing cached.
        manager.nativeAd.fail(2);
        assertFalse(manager.hasView());

        events.clear();
        manager.loadAd();
        // An object that is not a usable ad caches nothing and reports no load event.
        manager.nativeAd.deliver("banner");
        assertFalse(manager.hasView());
        assertFalse(events.contains("search_ad_load"));
    }

    @Test
    public void lockScreenAdManagerShowsTheAdThroughLockAdProxy() {
        LockAdNativeAdManager.init(app, "lock-unit");
        AdManager ads = AdManager.getInstance();
        ads.setProxy(LockAdProxyImpl.getInstance(app));
        ads.setContainer(container);
        // The reporter is the logger only around loadAd, so just the request event lands in its
        // list.
        EventManager.getInstance().setLogger(EventReporter.getInstance());
        ads.loadAd();
        EventManager.getInstance().setLogger(null);
        List<EventReporter.Event> reported = EventReporter.getInstance().getEvents();
        EventReporter.Event quest = reported.get(reported.size() - 1);
        assertEquals("launcher_lock_quest_ad", quest.name);
        assertEquals(DeviceInfo.getInstance(app).getCountry(), quest.value);
        LockAdNativeAdManager.getInstance().nativeAd.deliver(installAd());
        assertTrue(ads.isReady());

        ads.release();
        assertFalse(ads.isReady());
        container.getChildAt(0).performClick();
        // The request event goes through EventManager rather than EventTracker, so the tracker
        // list holds only load, show and click.
        assertEquals(Arrays.asList("lock_ad_loaded", "lock_ad_show", "lock_ad_click"), events);
        // Clearing the proxy keeps the singleton AdManager from holding this test's proxy.
        ads.setProxy(null);
    }
}
