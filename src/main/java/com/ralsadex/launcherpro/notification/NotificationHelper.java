/*
 * A singleton that does nothing until setContext supplies a context. After that, each update call
 * rebuilds the channel (API 26 and later), the launch intent and the notification, then posts it
 * under one fixed ID, so repeated calls replace the notification rather than stack new ones.
 */
package com.ralsadex.launcherpro.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.ralsadex.mibc.launcherpro.R;

/**
 * Keeps the search notification posted: an ongoing notification whose tap brings the launcher
 * back with the search layer open (extra search_notification_click).
 */
public class NotificationHelper {

    public static final int SEARCH_NOTIFICATION_ID = 2;
    static final String CHANNEL_ID = "search";
    static final String SEARCH_NOTIFICATION_CLICK_KEY = "search_notification_click";

    private static final NotificationHelper INSTANCE = new NotificationHelper();

    private Context context;

    public static NotificationHelper getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        // The application context is kept because this singleton outlives any activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Posts the notification, or replaces it without alerting again. Does nothing before
     * setContext.
     */
    public void update() {
        if (context == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose ID already exists does not reset the user's settings for
            // it, so doing this on every update is harmless. IMPORTANCE_LOW shows the notification
            // without sound.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.search_notification_channel), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from outside an
        // activity context when the notification is tapped.
        Intent intent = new Intent().setClassName(context, "com.ralsadex.launcherpro.LauncherActivity")
                .putExtra(SEARCH_NOTIFICATION_CLICK_KEY, SEARCH_NOTIFICATION_CLICK_KEY)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // SEARCH_NOTIFICATION_ID doubles as the request code. FLAG_UPDATE_CURRENT refreshes the
        // extras of a matching PendingIntent that already exists, and FLAG_IMMUTABLE is required
        // when targeting API 31 and up.
        PendingIntent tap = PendingIntent.getActivity(context, SEARCH_NOTIFICATION_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setSmallIcon(R.drawable.ic_alpha_launcher)
                .setContentTitle(context.getText(R.string.search_notification_title))
                .setContentText(context.getText(R.string.search_notification_text))
                .setContentIntent(tap)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setShowWhen(false);
        manager.notify(SEARCH_NOTIFICATION_ID, builder.build());
    }
}
