/*
 * Robolectric tests of the push message service. Most tests hand a data Bundle to
 * HiLauncherFirebaseMessagingServices.onMessageReceived, read the notification it posted from the
 * shadow NotificationManager, and fire its content intent to see which activity starts. setUp
 * clears the static PushNotificationHelper.instance and starts a local HTTP server that serves a 7
 * by 5 PNG for the icon test, and tearDown stops that server. The last test checks how
 * RemoteMessage is written to and read from a Parcel.
 */
package com.google.firebase.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.zza;
import com.google.android.gms.common.internal.safeparcel.zzb;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class PushJobTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer iconServer;
    private HiLauncherFirebaseMessagingServices service;

    @Before
    public void setUp() throws Exception {
        // Cleared before each test so no helper left by an earlier test is reused.
        PushNotificationHelper.instance = null;
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_ARGB), "png", png);
        // Port 0 lets the system pick a free port, which is read back from getAddress() when the
        // url is built.
        iconServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        iconServer.createContext("/icon.png", exchange -> {
            // The body length is sent in the headers before the bytes are written.
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        iconServer.start();
        service = Robolectric.setupService(HiLauncherFirebaseMessagingServices.class);
    }

    @After
    public void tearDown() {
        iconServer.stop(0);
    }

    /**
     * Registers an activity of this app under filter plus category, so intents with that action
     * resolve to it.
     */
    private void activity(String name, IntentFilter filter, String category) {
        ComponentName component = new ComponentName(app, name);
        filter.addCategory(category);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    private Notification receive(String tag, String... keysAndValues) {
        Bundle data = new Bundle();
        data.putString("gcm.n.tag", tag);
        // Arguments come as key, value pairs; an odd count throws on the missing value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        service.onMessageReceived(new RemoteMessage(1, data));
        // The service is expected to post under the gcm.n.tag value with id 0.
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(tag, 0);
    }

    private Intent tap(Notification notification) throws Exception {
        notification.contentIntent.send();
        // Sending is asynchronous; idling the main looper runs whatever handles it before the
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void messageBecomesANotificationWithTheIconFromItsUrl() {
        String url = "http://127.0.0.1:" + iconServer.getAddress().getPort() + "/icon.png";
        Notification n = receive("news", "title", "Hello", "contentText", "World", "color", "#FF0000",
                "largeIcon", url.substring(0, 12), "largeIconPart2", url.substring(12));

        assertEquals("Hello", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("World", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // 7 is the width of the served PNG, which shows the icon was downloaded and decoded.
        assertEquals(7, n.getLargeIcon().getBitmap().getWidth());
        // "#FF0000" parses to Color.RED.
        assertEquals(Color.RED, n.color);
        assertEquals("push", n.getChannelId());
        // without a title the app's name is shown
        assertEquals("Home Launcher", receive("plain").extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void eachTapRunsItsOwnNotificationsAction() throws Exception {
        activity("A", new IntentFilter("com.ralsadex.test.OPEN_A"), Intent.CATEGORY_DEFAULT);
        activity("B", new IntentFilter("com.ralsadex.test.OPEN_B"), Intent.CATEGORY_DEFAULT);
        Notification first = receive("a", "title", "A", "action", "com.ralsadex.test.OPEN_A");
        Notification second = receive("b", "title", "B", "action", "com.ralsadex.test.OPEN_B");

        // Each tap must give its own action, so the two notifications' PendingIntents must not
        // overwrite each other.
        assertEquals("com.ralsadex.test.OPEN_A", tap(first).getAction());
        assertEquals("com.ralsadex.test.OPEN_B", tap(second).getAction());
        // the process is killed: its helper and the receivers it registered are gone
        PushNotificationHelper.instance = null;
        // Only receivers whose class is named NotificationClickReceiver are unregistered.
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver.getClass().getSimpleName().equals("NotificationClickReceiver")) {
                app.unregisterReceiver(wrapper.broadcastReceiver);
            }
        }
        // Tapping first again must still open A, with neither the helper nor the receiver from the
        // earlier run in place.
        assertEquals("com.ralsadex.test.OPEN_A", tap(first).getAction());
    }

    @Test
    public void tapWithoutAnActivityFallsBackToTheThemeStoreOrTheLauncher() throws Exception {
        String launcher = "com.ralsadex.launcherpro.LauncherActivity";
        // With no action, or with an action no activity resolves, the tap opens the launcher
        // activity; with theme set to true the theme store action starts instead.
        assertEquals(launcher, tap(receive("none", "title", "none")).getComponent().getClassName());
        assertEquals(launcher, tap(receive("gone", "action", "com.ralsadex.test.GONE")).getComponent().getClassName());
        assertEquals("com.ralsadex.tw.sdk.action.THEMESTORE",
                tap(receive("theme", "action", "com.ralsadex.test.GONE", "theme", "true")).getAction());
        // a broadcast that no notification sent opens nothing
        receive("x");
        // Sent with only the action and this app's package, after a notification has been handled.
        app.sendBroadcast(new Intent("com.android.launcher.action.firebase.push").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void remoteMessageParcelsAndSkipsUnknownFields() {
        Bundle data = new Bundle();
        data.putString("title", "Hello");
        Parcel parcel = Parcel.obtain();
        // Ahead of the real message the parcel gets one more object, built with zzb.zzar,
        // zzb.zzc(9, 42) and zzb.zzJ; going by the test's name, its field is unknown to
        // RemoteMessage.
        int object = zzb.zzar(parcel);
        zzb.zzc(parcel, 9, 42);
        zzb.zzJ(parcel, object);
        new RemoteMessage(3, data).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);

        // Each read must stop at the end of its own object: the asserts expect a to be 0 after the
        // first read and 3 after the second, with the title intact.
        RemoteMessage unknownOnly = RemoteMessage.CREATOR.createFromParcel(parcel);
        RemoteMessage back = RemoteMessage.CREATOR.createFromParcel(parcel);
        assertEquals(0, unknownOnly.a);
        assertEquals(3, back.a);
        assertEquals("Hello", back.getData().get("title"));

        Parcel overread = Parcel.obtain();
        // A parcel holding the int 4 and one zzc write must make createFromParcel throw zza.zza_2.
        overread.writeInt(4);
        zzb.zzc(overread, 1, 7);
        overread.setDataPosition(0);
        assertThrows(zza.zza_2.class, () -> RemoteMessage.CREATOR.createFromParcel(overread));
    }
}
