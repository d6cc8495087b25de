/*
 * Unit tests for lock-screen helpers run against Robolectric's sticky battery broadcasts: the
 * charge time estimate, the BatteryUtils readers, the ChargingManager rebroadcast and its ten-hour
 * alarm, the analytics forwarders and the app-info lookup. battery() sends a sticky
 * ACTION_BATTERY_CHANGED that the helpers read back, and lastState() picks the newest rebroadcast
 * state out of everything the application sent. The charging manager is released in a finally
 * block, and the tracker listener and event logger are cleared at the end of their test.
 */
package com.ralsadex.launcherpro.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.SystemClock;
import org.robolectric.RuntimeEnvironment;
import com.ralsadex.appinfo.AppInfoHelper;
import com.ralsadex.launcherpro.lockscreen.analytics.EventLogger;
import com.ralsadex.launcherpro.lockscreen.analytics.EventManager;
import com.ralsadex.launcherpro.lockscreen.base.ContextHolder;
import com.ralsadex.launcherpro.lockscreen.charge.ChargingManager;
import com.ralsadex.launcherpro.lockscreen.util.BatteryUtils;
import com.ralsadex.launcherpro.lockscreen.util.TimeEstimator;
import com.ralsadex.nativeads.events.EventListener;
import com.ralsadex.nativeads.events.EventTracker;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LockScreenPartsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Sticky, so any later read of the battery intent gets this one until another replaces it.
     */
    private void battery(int level, int scale, int plugged, int temperature) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
        intent.putExtra(BatteryManager.EXTRA_LEVEL, level);
        intent.putExtra(BatteryManager.EXTRA_SCALE, scale);
        intent.putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
        intent.putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature);
        app.sendStickyBroadcast(intent);
    }

    @Test
    public void timeEstimateBlendsHistoryAndIsZeroOutOfRange() {
        // The expectations read as a per-level figure times the levels left up to 100: 50 levels
        // at 115 for level 50, 5 levels at 205 for level 95; levels 101 and -1 give 0.
        assertEquals(115 * 50, TimeEstimator.estimateRemainingTime(50, null));
        assertEquals(205 * 5, TimeEstimator.estimateRemainingTime(95, null));
        assertEquals(0, TimeEstimator.estimateRemainingTime(101, null));
        assertEquals(0, TimeEstimator.estimateRemainingTime(-1, null));
        ArrayList<Map<String, Integer>> slots = new ArrayList<>();
        Map<String, Integer> slot = new HashMap<>();
        // The loop covers level 100 alone, so the slot holds the single key "time_level_100" with
        // value 100.
        for (int l = 100; l <= 100; l++) slot.put("time_level_" + l, 100);
        slots.add(slot);
        // one slot: weight 0.1 on the history sum 100 (level 100 only), 0.9 on 205
        assertEquals((int) (0.1 * 100 + 0.9 * 205), TimeEstimator.estimateRemainingTime(99, slots));
    }

    @Test
    public void batteryUtilsReadTheStickyIntent() {
        battery(45, 50, BatteryManager.BATTERY_PLUGGED_USB, 315);
        // Level 45 on a scale of 50 is reported as 90, that is 45 * 100 / 50.
        assertEquals(90, BatteryUtils.getBatteryLevel(app));
        assertTrue(BatteryUtils.isPluggedUsb(app));
        assertFalse(BatteryUtils.isPluggedAc(app));
        assertTrue(BatteryUtils.isPlugged(app));
        assertEquals(315, BatteryUtils.getTemperature(app));
        battery(45, 50, BatteryManager.BATTERY_PLUGGED_WIRELESS, 315);
        // A wireless source is neither USB nor AC, and isPlugged is expected false for it.
        assertFalse(BatteryUtils.isPlugged(app));
    }

    /**
     * Returns the last broadcast with the rebroadcast action, so a later state overrides an
     * earlier one; null when none was sent.
     */
    private Intent lastState() {
        Intent state = null;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("com.ralsadex.launcherpro.contants.ACTION_BATTERY_CHANGED".equals(i.getAction())) state = i;
        }
        return state;
    }

    @Test
    public void chargingManagerRebroadcastsTheStateAndKeepsThePendingModeOfTheTenHourAlarm() throws Exception {
        // hot (47 °C) while plugged in
        battery(40, 100, BatteryManager.BATTERY_PLUGGED_AC, 470);
        // a fresh process: the holder keeps the first context, which the application gave at start
        java.lang.reflect.Field held = ContextHolder.class.getDeclaredField("appContext");
        held.setAccessible(true);
        held.set(null, null);
        ContextHolder.initialize(app);
        ChargingManager manager = ChargingManager.getInstance();
        assertNotNull(manager);
        try {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Intent state = lastState();
            assertNotNull(state);
            // The -5 defaults make a missing extra fail the comparison rather than match a real
            // value. Level 40 gives a total time of 115 * 60, sixty levels left at 115 each.
            assertEquals(40, state.getIntExtra("extra_level", -5));
            assertEquals(ChargingManager.LOGICAL_ON, state.getIntExtra("extra_logical_state", -5));
            assertEquals(115 * 60, state.getIntExtra("extra_total_time", -5));

            app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
            shadowOf(android.os.Looper.getMainLooper()).idle();
            AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
            // 36000000 ms is ten hours; the check allows up to one second between scheduling and
            // this clock read.
            long due = shadowOf(alarms).peekNextScheduledAlarm().getTriggerAtMs();
            assertTrue(Math.abs(due - (SystemClock.elapsedRealtime() + 36000000L)) < 1000);

            // ten hours on, still plugged: the alarm sets the pending mode, which a slight
            // change of temperature keeps
            shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
            battery(40, 100, BatteryManager.BATTERY_PLUGGED_AC, 471);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(ChargingManager.LOGICAL_PENDING, lastState().getIntExtra("extra_logical_state", -5));
        } finally {
            // Releasing in finally keeps the singleton's receivers and alarm from leaking into
            // other tests even when an assertion fails.
            manager.onRelease();
        }
    }

    @Test
    public void trackersForwardToTheirListenerAndDropWithoutOne() {
        List<String> seen = new ArrayList<>();
        EventTracker.getInstance().setListener(null);
        // With no listener the event is dropped; the null-id calls below are dropped too, so seen
        // holds only the two forwarded entries, in call order.
        EventTracker.getInstance().trackEvent("dropped");
        EventTracker.getInstance().setListener(new EventListener() {
            @Override public void onEvent(String id) { seen.add(id); }
            @Override public void onEventWithValue(String id, String value) { seen.add(id + "=" + value); }
            @Override public void onEventWithParams(String id, HashMap<String, String> params) { seen.add(id + params); }
        });
        EventTracker.getInstance().trackEventWithValue("ad_show", "lock");
        EventTracker.getInstance().trackEventWithValue(null, "x");
        EventManager.getInstance().setLogger(null);
        EventManager.getInstance().logEvent("dropped");
        EventManager.getInstance().setLogger(new EventLogger() {
            @Override public void logEvent(String action) { seen.add(action); }
            @Override public void logEventWithValue(String action, String value) { seen.add(action + "=" + value); }
            @Override public void logEventWithParams(String action, HashMap<String, String> params) { seen.add(action + params); }
        });
        EventManager.getInstance().logEvent("launcher_lock_connect");
        EventManager.getInstance().logEventWithValue(null, "x");
        assertEquals(List.of("ad_show=lock", "launcher_lock_connect"), seen);
        EventTracker.getInstance().setListener(null);
        EventManager.getInstance().setLogger(null);
    }

    @Test
    public void appInfoIsAvailableOnlyWhenAnActivityTakesTheAction() {
        // Before any activity handles the app-info action, the helper reports it unavailable.
        assertFalse(AppInfoHelper.isAppInfoAvailable(app));
        Intent intent = AppInfoHelper.createAppInfoIntent("a.b");
        IntentFilter filter = new IntentFilter("com.ralsadex.action.apps.appInfo");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName store = new ComponentName("com.example.store", "com.example.store.AppInfo");
        // Registering an activity whose filter has the action and the default category makes the
        // lookup succeed; the intent built earlier carries the package under "appPkg".
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(store, filter);
        assertTrue(AppInfoHelper.isAppInfoAvailable(app));
        assertEquals("a.b", intent.getStringExtra("appPkg"));
    }
}
