/*
 * Runs UpdateAssist.checkUpdate against a local SettingsUpdateServer whose address is passed
 * through the system property update.settings.url. check installs a listener that records
 * onSuccess or onFailed and releases the latch, so the test waits for the first answer, up to 20
 * seconds, before reading it. The tests then check the returned UpdateInfo, the values stored in
 * LauncherSetting and the date in UpdateInfoProvider. With the installed versionCode set to 1,
 * serve(2, ...) offers a newer version and serve(1, ...) an equal one; one test passes no listener
 * and polls the notification manager instead.
 */
package com.ralsadex.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;

import com.ralsadex.launcherpro.notification.NotificationHelper;
import com.ralsadex.settings.LauncherSetting;
import com.ralsadex.testserver.SettingsUpdateServer;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings-side update check against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAssistJobTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One count, because each test answers once; JUnit builds a new instance for every test
     * method, so the latch and the result fields start fresh each time.
     */
    private final CountDownLatch answered = new CountDownLatch(1);
    /**
     * Stays null unless onSuccess runs, which lets the empty-body test prove that no success
     * arrived.
     */
    private UpdateInfo success;
    private boolean failed;
    private SettingsUpdateServer server;

    @Before
    public void setUp() {
        // Must run before the tests read LauncherSetting.getLauncherSetting().
        LauncherSetting.init(app);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 1;
    }

    @After
    public void tearDown() {
        // Every test calls serve, so server is set here even when a test already stopped it.
        server.stop();
        System.clearProperty("update.settings.url");
    }

    @Test
    public void newerVersionIsDecryptedStoredAndReported() throws Exception {
        String base = serve(2, "v2 apk".getBytes());
        check(base + "/api/upgrade");

        assertEquals(2, success.dataBody.versionCode);
        assertEquals(base + "/apk/file/launcher.apk", success.dataBody.downloadUrl);
        assertEquals("faster search", success.dataBody.description);
        assertEquals("2", LauncherSetting.getLauncherSetting().getValue("key_new_version"));
        // The stored date must be today's, in yyyyMMdd form.
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), UpdateInfoProvider.getUpdateDate());
    }

    @Test
    public void withoutAListenerTheNewerVersionIsMarkedAndNotifiedBesideTheSearchNotification() throws Exception {
        // Posts the search notification first, so two notifications are expected once the update
        // notification is added.
        NotificationHelper.getInstance().setContext(app);
        NotificationHelper.getInstance().update();
        String base = serve(2, "v2 apk".getBytes());
        System.setProperty("update.settings.url", base + "/api/upgrade");
        UpdateAssist.getInstance().checkUpdate(null, app);

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Polls up to 400 times every 50 ms, about 20 seconds, because without a listener there is
        // nothing to wait on.
        for (int i = 0; i < 400 && shadowOf(manager).size() < 2; i++) {
            Thread.sleep(50);
        }
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(2, posted.size());
        Notification search = shadowOf(manager).getNotification(NotificationHelper.SEARCH_NOTIFICATION_ID);
        // Removing the search notification by identity leaves only the update notification, whose
        // content intent opens the download URL.
        posted.remove(search);
        assertEquals("search", search.getChannelId());
        assertEquals("faster search", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(base + "/apk/file/launcher.apk", shadowOf(posted.get(0).contentIntent).getSavedIntent().getDataString());
        assertEquals("true", LauncherSetting.getLauncherSetting().getValue("key_has_new_version"));
    }

    @Test
    public void equalVersionOffersNothingAndKeepsTheInstalledOne() throws Exception {
        check(serve(1, "v1 apk".getBytes()) + "/api/upgrade");

        // No body for an equal version, and the stored value is the installed version 1.
        assertNull(success.dataBody);
        assertEquals("1", LauncherSetting.getLauncherSetting().getValue("key_new_version"));
    }

    @Test
    public void emptyBodyFailsWithoutSuccess() throws Exception {
        // Points the check at the APK path, which serves a zero-length file, instead of the API;
        // only onFailed may answer.
        check(serve(2, new byte[0]) + "/apk/file/launcher.apk");

        assertNull(success);
        assertTrue(failed);
    }

    @Test
    public void unreachableServerFails() throws Exception {
        String base = serve(2, "v2 apk".getBytes());
        // Stopped before the check, so the request cannot connect.
        server.stop();
        check(base + "/api/upgrade");

        assertTrue(failed);
    }

    private String serve(int newestVcode, byte[] apkBytes) throws Exception {
        File apk = new File(app.getCacheDir(), "launcher.apk");
        Files.write(apk.toPath(), apkBytes);
        server = new SettingsUpdateServer(apk, app.getPackageName(), newestVcode, "v" + newestVcode, "faster search");
        return server.start();
    }

    /**
     * The listener's onCancle does nothing, so a cancel would not release the latch and the test
     * would fail at the 20-second limit.
     */
    private void check(String url) throws Exception {
        System.setProperty("update.settings.url", url);
        UpdateAssist.getInstance().checkUpdate(new UpdateAssist.CheckUpdateListener() {
            @Override
            public void onSuccess(UpdateInfo updateInfo) {
                success = updateInfo;
                answered.countDown();
            }

            @Override
            public void onFailed() {
                failed = true;
                answered.countDown();
            }

            @Override
            public void onCancle() {
            }
        }, app);
        assertTrue(answered.await(20, TimeUnit.SECONDS));
    }
}
