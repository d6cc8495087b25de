/*
 * register hooks this one observer to both URIs, descendants included, so a change to either runs
 * onChange, which posts message 0 to the handler the callbacks are delivered on. Nothing is
 * watched until register is called.
 */
package com.ralsadex.launcherpro.iconmenu;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.CallLog;
import android.provider.ContactsContract;

/** Watches the call log and the contacts, and sends its handler a message on each change. */
public class IconMenuObserver extends ContentObserver {
    private final Context context;
    private final Handler handler;

    public IconMenuObserver(Context context, Handler handler) {
        super(handler);
        // The application context is kept so a long-lived registration holds no activity.
        this.context = context.getApplicationContext();
        this.handler = handler;
    }

    public void register() {
        context.getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, this);
        context.getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, this);
    }

    @Override
    public void onChange(boolean selfChange) {
        handler.sendEmptyMessage(0);
    }
}
