package com.ralsadex.launcherpro.common.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.Telephony;
import android.util.Log;

import com.ralsadex.task.TaskExecutor;

/**
 * Counts the unread text messages and the missed calls not yet seen, for the badges of the
 * messaging and phone apps. init watches both providers so a change counts again; load counts on
 * a worker, each source only while its read permission is held.
 */
public class CallSmsDataLoader {

    private static CallSmsDataLoader instance;

    private final Context context;
    private ContentObserver observer;
    private volatile int unreadSmsCount;
    private volatile int missedCallCount;

    private CallSmsDataLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized CallSmsDataLoader getInstance(Context context) {
        if (instance == null) {
            instance = new CallSmsDataLoader(context);
        }
        return instance;
    }

    public void init() {
        if (observer != null) {
            return;
        }
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                load();
            }
        };
        context.getContentResolver().registerContentObserver(Telephony.Sms.CONTENT_URI, true, observer);
        context.getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, observer);
    }

    public void load() {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (granted("android.permission.READ_SMS")) {
                    unreadSmsCount = count(Telephony.Sms.Inbox.CONTENT_URI, Telephony.Sms.READ + " = 0", null);
                }
                if (granted("android.permission.READ_CALL_LOG")) {
                    missedCallCount = count(CallLog.Calls.CONTENT_URI, CallLog.Calls.TYPE + " = ? AND "
                            + CallLog.Calls.NEW + " = 1", new String[]{String.valueOf(CallLog.Calls.MISSED_TYPE)});
                }
            }
        });
    }

    public int getUnreadSmsCount() {
        return unreadSmsCount;
    }

    public int getMissedCallCount() {
        return missedCallCount;
    }

    public synchronized void release() {
        if (observer != null) {
            context.getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
        instance = null;
    }

    private boolean granted(String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** The rows that match, 0 when the provider is missing or refuses. */
    private int count(Uri uri, String selection, String[] args) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_id"}, selection, args, null)) {
            return cursor != null ? cursor.getCount() : 0;
        } catch (RuntimeException e) {
            Log.w("CallSmsDataLoader", "can't count " + uri, e);
            return 0;
        }
    }
}
