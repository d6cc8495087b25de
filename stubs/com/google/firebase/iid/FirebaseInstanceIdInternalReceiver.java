package com.google.firebase.iid;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the push SDK's internal receiver of notification open and dismiss broadcasts.
 * It reports no analytics; an open sends on the notification's own "pending_intent".
 */
public class FirebaseInstanceIdInternalReceiver extends BroadcastReceiver {

    /** Addresses a notification broadcast to this receiver. */
    public static Intent c(Context context, Intent intent) {
        return intent.setClass(context, FirebaseInstanceIdInternalReceiver.class);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PendingIntent open = intent.getParcelableExtra("pending_intent");
        if ("com.google.firebase.messaging.NOTIFICATION_OPEN".equals(intent.getAction()) && open != null) {
            try {
                open.send();
            } catch (PendingIntent.CanceledException e) {
                // the notification's app was removed: nothing to open
            }
        }
    }
}
