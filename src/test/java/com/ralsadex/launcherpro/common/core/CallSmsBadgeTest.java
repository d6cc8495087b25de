package com.ralsadex.launcherpro.common.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;

import com.ralsadex.launcherpro.common.message.MessageCenter;
import com.ralsadex.launcherpro.common.message.MessageHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowTelephony;

@RunWith(RobolectricTestRunner.class)
public class CallSmsBadgeTest {

    static class Rows extends ContentProvider {
        private final int rows;
        Rows(int rows) { this.rows = rows; }
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id"});
            for (int i = 0; i < rows; i++) cursor.addRow(new Object[]{i});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Waits for the loads given so far: the worker runs its tasks one after another. */
    private static void counted() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        com.ralsadex.task.TaskExecutor.execute(done::countDown);
        done.await(5, TimeUnit.SECONDS);
    }

    @Test
    public void unreadMessagesReachTheDrawerAsTheMessagingAppsBadgeOnlyWithPermission() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowContentResolver.registerProviderInternal("sms", new Rows(3));
        ShadowContentResolver.registerProviderInternal("call_log", new Rows(2));
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.example.sms");
        final List<String> badges = new ArrayList<>();
        MessageCenter.getInstance().register(new MessageHandler() {
            @Override public boolean handleMessage(int who, int cmd, Message msg) {
                badges.add(cmd + ":" + msg.getData().getString("package") + "=" + msg.getData().getInt("msg_count"));
                return true;
            }
            @Override public int getType() { return 2; }
        });
        CallSmsDataLoader loader = CallSmsDataLoader.getInstance(app);
        loader.load();
        counted();
        shadowOf(app).grantPermissions("android.permission.READ_SMS");
        loader.load();
        counted();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("19:com.example.sms=3"), badges);
        loader.release();
        MessageCenter.getInstance().release();
    }
}
