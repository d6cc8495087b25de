/*
 * Drives LockScreenManager through simulated battery and charger broadcasts and checks that its
 * charging monitor receiver and the lock-screen ad follow the state callback. The callback reads
 * the mutable enabled and active fields on every call, so the test flips them between plug events,
 * and an ad proxy counts load calls. tearDown releases the manager singleton and clears the proxy
 * so neither carries into other tests.
 */
package com.ralsadex.launcherpro.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.ViewGroup;

import com.ralsadex.launcherpro.lockscreen.ad.AdManager;
import com.ralsadex.launcherpro.lockscreen.ad.AdProxy;
import com.ralsadex.launcherpro.lockscreen.state.StateCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class LockScreenManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private boolean enabled = true;
    private boolean active = true;
    private int activations;
    private int adLoads;

    private final StateCallback callback = new StateCallback() {
        @Override public boolean isEnabled() { return enabled; }
        @Override public boolean isActive() { return active; }
        @Override public void activate() { activations++; }
    };

    /**
     * Looks for the monitor among the receivers the application currently holds, matching any
     * receiver whose class name contains ChargingManager.
     */
    private boolean monitorRunning() {
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.getBroadcastReceiver().getClass().getName().contains("ChargingManager")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Publishes a sticky battery state with the given plug source, adds a power-connected
     * broadcast when plugged, then runs the main looper so receivers have handled both before the
     * caller asserts. The temperature extra varies with the plug value, so AC, USB and unplugged
     * states differ in more than the plug field.
     */
    private void plug(int plugged) {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, 50);
        battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
        battery.putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
        battery.putExtra(BatteryManager.EXTRA_TEMPERATURE, 300 + plugged);
        app.sendStickyBroadcast(battery);
        if (plugged != 0) {
            app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        LockScreenManager.getInstance(app).release();
        AdManager.getInstance().setProxy(null);
    }

    @Test
    public void theMonitorAndTheLockAdRunOnlyWhileEnabledAndActive() {
        AdManager.getInstance().setProxy(new AdProxy() {
            @Override public void load() { adLoads++; }
            @Override public boolean isReady() { return false; }
            @Override public void release() { }
            @Override public void setContainer(ViewGroup container) { }
        });
        // The battery reads unplugged before the manager exists, so setting the callback activates
        // once and starts the monitor without loading an ad.
        plug(0);
        LockScreenManager manager = LockScreenManager.getInstance(app);
        manager.setStateCallback(callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activations);
        assertTrue(monitorRunning());
        assertEquals(0, adLoads);

        plug(BatteryManager.BATTERY_PLUGGED_AC);
        assertEquals(1, adLoads);
        // Going from AC to USB keeps the device charging; only the switch from unplugged to
        // plugged is expected to load.
        plug(BatteryManager.BATTERY_PLUGGED_USB);
        assertEquals("still charging: no second load", 1, adLoads);

        plug(0);
        // With active false the next plug-in stops the monitor and loads nothing; restoring active
        // and plugging again brings both back, taking loads to two.
        active = false;
        plug(BatteryManager.BATTERY_PLUGGED_AC);
        assertFalse(monitorRunning());
        assertEquals(1, adLoads);

        active = true;
        plug(BatteryManager.BATTERY_PLUGGED_AC);
        assertTrue(monitorRunning());
        assertEquals(2, adLoads);
    }
}
