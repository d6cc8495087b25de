/*
 * Checks that a wifi state broadcast, caught by the SettingGuideRequired receiver, posts a message
 * through the MessageCenter to a registered handler, and that it stops posting once the guide is
 * no longer pending. The handler records each message as cmd * 10 + arg1, so one list comparison
 * checks both values. The singleton MessageCenter is released at the end so the handler does not
 * outlive the test.
 */
package com.ralsadex.launcherpro.guide.functionGuide;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Message;

import com.ralsadex.launcherpro.common.message.MessageCenter;
import com.ralsadex.launcherpro.common.message.MessageHandler;
import com.ralsadex.launcherpro.data.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingGuideTest {

    @Test
    public void aSwitchChangedByHandAsksForTheSettingGuideWhileItIsPending() {
        Application app = RuntimeEnvironment.getApplication();
        final List<Integer> asked = new ArrayList<>();
        MessageCenter.getInstance().register(new MessageHandler() {
            @Override public boolean handleMessage(int who, int cmd, Message msg) { asked.add(cmd * 10 + msg.arg1); return true; }
            @Override public int getType() { return 18; }
        });
        Intent wifi = new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION);
        // The intent is sent sticky before the receiver registers, so registration replays it; the
        // first assertion expects that replay to post nothing.
        app.sendStickyBroadcast(wifi);
        app.registerReceiver(new SettingGuideRequired().new SettingSwitchBroadcastReceiver(),
                new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the sticky state at registration is no change", 0, asked.size());

        app.sendBroadcast(wifi);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(232), asked);

        // Clearing the preference and notifying the mobile-data observer ends the pending state,
        // so the next broadcast adds no message and the count stays at one.
        PreferenceHelper.getInstance(app).putBoolean("FirstSettingQuickTouch", false);
        new SettingGuideRequired().new MobileDataObserver(null).onChange(false);
        app.sendBroadcast(wifi);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, asked.size());
        MessageCenter.getInstance().release();
    }
}
