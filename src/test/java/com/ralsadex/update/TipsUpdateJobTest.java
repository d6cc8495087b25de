/*
 * Drives the tips update end to end under Robolectric: serve starts a local TipsUpdateServer and
 * passes its address through the system property update.tips.server, check runs an automatic or
 * manual check through TipsUpdateSdkManager, and the tests then inspect the dialog, the rows in
 * TipsProvider, started activities and services, and notifications. Work is queued on TaskExecutor
 * and on the main looper, so flush and await drain it between steps. Robolectric only records a
 * started service, so startService replays that intent. setUp resets the helper singleton and
 * FileProvider's cache for each test, and tearDown stops the server and clears the property.
 */
package com.ralsadex.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.TextView;

import com.aspsine.multithreaddownload.DownloadManager;
import com.ralsadex.task.TaskExecutor;
import com.ralsadex.testserver.TipsUpdateServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The tips update: check on the replacement tips server, dialog, download, install. */
@RunWith(RobolectricTestRunner.class)
public class TipsUpdateJobTest {

    /**
     * Signature given to the installed package in setUp; archive reuses it to make a downloaded
     * APK look signed by the same signer, and only the signer test passes a different one.
     */
    private static final Signature SIGNER = new Signature(new byte[] {1, 2, 3, 4});
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Served by the server and compared byte for byte with the downloaded file in the positive
     * test.
     */
    private final byte[] apkBytes = "newest apk of the launcher".getBytes();
    private Activity activity;
    private TipsUpdateServer server;

    @Before
    public void setUp() throws Exception {
        // the helper and FileProvider would keep the first test's preferences and folders
        Field helper = TipsUpdateSdkHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
        // FileProvider keeps a static map from authority to path strategy; clearing it makes the
        // provider rebuild its roots against this test's application instead of the previous one.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // The live PackageInfo of the app itself, so these edits are what the code under test
        // reads: version 1 means serve(2, ...) offers a newer version and serve(1, ...) an equal
        // one.
        PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        installed.versionCode = 1;
        installed.signatures = new Signature[] {SIGNER};
        // setup() creates, starts and resumes the activity, so dialogs shown for it can report
        // isShowing.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Tests that stop the server themselves set it to null, so it is not stopped twice.
        if (server != null) {
            server.stop();
        }
        // Without this, the next test could see a server address that no longer answers.
        System.clearProperty("update.tips.server");
    }

    @Test
    public void positiveDownloadsIntoTheAppFolderAndOpensTheInstallerForTheFile() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        serve(2, 2);
        // Mode 2 asks first: the automatic check already shows the dialog and stores one row for
        // version 2, and the message carries the app label through the dialog_content format.
        Dialog dialog = check(true);
        List<TipsInfo> rows = new TipsProvider(app).getAllData();
        assertEquals(1, rows.size());
        assertEquals(2, rows.get(0).getVcode());
        assertTrue(dialog.isShowing());
        String message = ((TextView) dialog.findViewById(R.id.message)).getText().toString();
        assertEquals(app.getString(R.string.dialog_content, "Home Launcher"), message);
        TipsInfo tip = rows.get(0);
        // Registered before the download, because the package manager shadow answers by path and
        // the file at tip.getPath() only appears once the download completes.
        archive(tip, SIGNER);

        dialog.findViewById(R.id.positive).performClick();
        // The positive button is expected to have started UpdateSdkService; this runs that service
        // so the download takes place.
        startService();
        Intent install = await(() -> shadowOf(app).getNextStartedActivity());

        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // A content URI under the app's own ".update.fileprovider" authority, with the read grant
        // checked below, is how the installer gets access to a file in the app's folder.
        assertEquals("content", install.getData().getScheme());
        assertEquals(app.getPackageName() + ".update.fileprovider", install.getData().getAuthority());
        assertEquals(new File(tip.getPath()).getName(), install.getData().getLastPathSegment());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertArrayEquals(apkBytes, Files.readAllBytes(new File(tip.getPath()).toPath()));
    }

    @Test
    public void sameVersionInstalledShowsNoDialog() throws Exception {
        // Newest version 1 equals the installed versionCode 1, so no dialog is expected and no row
        // is stored.
        serve(1, 2);
        assertNull(check(true));
        assertTrue(new TipsProvider(app).getAllData().isEmpty());
    }

    @Test
    public void declineHoldsTheNextAutomaticCheckBackForThePeriod() throws Exception {
        serve(2, 2);
        Dialog first = check(true);
        first.findViewById(R.id.negative).performClick();
        assertFalse(first.isShowing());

        // getLatestDialog still returns the declined dialog when nothing new was shown, so
        // assertSame proves the automatic check stayed quiet; the manual check that follows is
        // expected to ignore the hold.
        assertSame(first, check(true));
        Dialog manual = check(false);
        assertNotSame(first, manual);
        assertTrue(manual.isShowing());
    }

    @Test
    public void downloadOffWifiPostsAFailedNotificationThatRetries() throws Exception {
        // On a mobile network the stub DownloadManager fails any request that asks for Wi-Fi,
        // which is the path this test expects.
        network(ConnectivityManager.TYPE_MOBILE);
        serve(2, 2);
        check(true).findViewById(R.id.positive).performClick();
        startService();

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Polls until notification 0 carries a content intent, skipping any earlier post under the
        // same id without one.
        Notification failed = await(() -> {
            Notification posted = shadowOf(manager).getNotification(0);
            return posted != null && posted.contentIntent != null ? posted : null;
        });
        assertEquals(app.getString(R.string.notification_download_fail),
                failed.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // On newer Android a notification is only shown when its channel is registered.
        assertNotNull(manager.getNotificationChannel(failed.getChannelId()));
        Intent retry = shadowOf(failed.contentIntent).getSavedIntent();
        assertEquals(UpdateSdkService.ACTION_EVERYDAY_TIPS_TASK, retry.getAction());
        assertTrue(shadowOf(failed.contentIntent).isService());

        // A second tip with id 9, version 3 and its own URL, started directly as a second start
        // command (start id 2).
        TipsInfo other = TipsInfo.fromJSONObject(new JSONObject()
                .put("id", 9).put("pkg", app.getPackageName()).put("vcode", 3).put("url", System.getProperty("update.tips.server") + "/other.apk").put("mode", 2));
        Intent second = new Intent(app, UpdateSdkService.class).setAction(UpdateSdkService.ACTION_EVERYDAY_TIPS_TASK).putExtra("tipsinfo", other);
        Robolectric.buildService(UpdateSdkService.class, second).create().startCommand(0, 2);
        // Waits until notification 0 is replaced; its content intent must then carry tip 9 rather
        // than the first tip.
        Notification next = await(() -> shadowOf(manager).getNotification(0) != failed ? shadowOf(manager).getNotification(0) : null);
        assertEquals(9, ((TipsInfo) shadowOf(next.contentIntent).getSavedIntent().getSerializableExtra("tipsinfo")).getId());
    }

    @Test
    public void modeOneDownloadsFirstThenAsksAndInstalls() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        // Mode 1 downloads first: the automatic check shows no dialog but still stores the row,
        // and the dialog only appears after the service has run.
        serve(2, 1);
        assertNull(check(true));
        TipsInfo tip = new TipsProvider(app).getAllData().get(0);
        archive(tip, SIGNER);

        startService();
        Dialog dialog = await(ShadowDialog::getLatestDialog);
        dialog.findViewById(R.id.positive).performClick();

        assertEquals(Intent.ACTION_VIEW, await(() -> shadowOf(app).getNextStartedActivity()).getAction());
    }

    @Test
    public void localApkIsOfferedWithoutTheServerUnlessTheInstallerJustOpened() throws Exception {
        serve(2, 2);
        Dialog first = check(true);
        first.findViewById(R.id.negative).performClick();
        TipsInfo tip = new TipsProvider(app).getAllData().get(0);
        // Writes the complete APK to the tip's path by hand, so the next check finds it locally
        // while the server is down.
        Files.write(new File(tip.getPath()).toPath(), apkBytes);
        archive(tip, SIGNER);
        server.stop();
        server = null;

        // A new dialog, despite the earlier decline, shows that the local file is offered even
        // though the server is gone.
        Dialog local = check(true);
        assertNotSame(first, local);
        // Marks the system installer as just opened; the following automatic check then shows no
        // new dialog.
        TipsUpdateSdkHelper.getInstance().saveSystemInstallTime(app, System.currentTimeMillis());
        assertSame(local, check(true));
    }

    @Test
    public void failedRequestShowsNothingAndReleasesTheCheck() throws Exception {
        serve(2, 2);
        server.stop();
        server = null;

        // The manual check fails on the stopped server; getLatestDialog is null because no dialog
        // was shown at any point in this test.
        assertNull(check(false));
        // The checking flag must be cleared after a failure, or later checks would be held off.
        assertFalse(TipsUpdateSdkHelper.getInstance().getCheckingStatus(app));
    }

    @Test
    public void apkOfAnotherSignerIsDeletedNotInstalled() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        serve(2, 2);
        check(true).findViewById(R.id.positive).performClick();
        TipsInfo tip = new TipsProvider(app).getAllData().get(0);
        archive(tip, new Signature(new byte[] {9, 9}));
        startService();

        // flush first lets the check's queued work finish before polling starts.
        flush();
        // The stub removes a download's record once it completes, so a null record plus a missing
        // file means the download finished and the APK was then deleted.
        await(() -> DownloadManager.getInstance().getDownloadInfo(tip.getUrl()) == null
                && !new File(tip.getPath()).exists() ? true : null);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private void serve(int newestVcode, int mode) throws Exception {
        // The file name carries the version, so serving twice in one test does not overwrite the
        // earlier file.
        File apk = new File(app.getCacheDir(), "launcher-" + newestVcode + ".apk");
        Files.write(apk.toPath(), apkBytes);
        server = new TipsUpdateServer(apk, app.getPackageName(), newestVcode, "v" + newestVcode, mode, "YOUR_SIGN_KEY");
        // start() returns the base address, which the code under test reads from this property.
        System.setProperty("update.tips.server", server.start());
    }

    /** Runs an automatic or manual check to its end and returns the latest dialog. */
    private Dialog check(boolean auto) throws Exception {
        // A new manager for each call, bound to the resumed activity; getLatestDialog may return a
        // dialog from an earlier call when this one shows none.
        new TipsUpdateSdkManager(activity).requestUpdateDialog(auto);
        flush();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * A marker task is queued on TaskExecutor after the check's own work; waiting up to 20 seconds
     * for it, then idling the main looper, lets results posted back to the main thread, such as
     * the dialog, take effect.
     */
    private void flush() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        TaskExecutor.execute(done::countDown);
        assertTrue(done.await(20, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the service the app started, as the system would. */
    private void startService() {
        // Flags 0 and start id 1; getNextStartedService takes the oldest recorded start, so each
        // call consumes one intent.
        Robolectric.buildService(UpdateSdkService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
    }

    /**
     * Up to 600 rounds of 50 ms, about 30 seconds, idling the main looper each time so callbacks
     * posted from the download thread run; null means not yet, which is why boolean checks return
     * true or null.
     */
    private static <T> T await(Callable<T> found) throws Exception {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = found.call();
            if (value != null) {
                return value;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** What the package manager reads from the tip's APK file: this package, newer, signed so. */
    private void archive(TipsInfo tip, Signature signer) {
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.versionCode = tip.getVcode();
        archive.signatures = new Signature[] {signer};
        // The shadow keys archive info by file path, so only a lookup of exactly tip.getPath()
        // returns this.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(tip.getPath(), archive);
    }

    private void network(int type) {
        // The stub DownloadManager's Wi-Fi check reads this active network's type; tests that skip
        // this keep Robolectric's default network.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }
}
