package com.ralsadex.launcherpro.common.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.CallLog;
import android.provider.Telephony;
import android.telecom.TelecomManager;
import android.text.TextUtils;
import android.util.Log;

import com.ralsadex.launcherpro.common.message.MessageCenter;
import com.ralsadex.task.TaskExecutor;

/**
 * Counts the unread text messages and the missed calls not yet seen, and hands them on the main
 * thread to the drawer (bus type 2, command 19) as the badges of the default messaging and phone
 * apps. init watches both providers so a change counts again; load counts on a worker, each source
 * only while its read permission is held.
 */
public class CallSmsDataLoader {

    private static CallSmsDataLoader instance;

    private final Context context;
    private ContentObserver observer;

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
                    handOn(Telephony.Sms.getDefaultSmsPackage(context),
                            count(Telephony.Sms.Inbox.CONTENT_URI, Telephony.Sms.READ + " = 0", null));
                }
                if (granted("android.permission.READ_CALL_LOG")) {
                    TelecomManager telecom = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
                    handOn(telecom != null ? telecom.getDefaultDialerPackage() : null,
                            count(CallLog.Calls.CONTENT_URI, CallLog.Calls.TYPE + " = ? AND " + CallLog.Calls.NEW + " = 1",
                                    new String[]{String.valueOf(CallLog.Calls.MISSED_TYPE)}));
                }
            }
        });
    }

    private void handOn(String packageName, int count) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        final Message message = new Message();
        Bundle data = new Bundle();
        data.putString("package", packageName);
        data.putInt("msg_count", count);
        message.setData(data);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MessageCenter.getInstance().send(-1, 2, 19, message);
            }
        });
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
