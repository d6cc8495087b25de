package com.ralsadex.launcherpro.system;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public class NotificationUtils {

    /**
     * Whether the user lets this app post notifications. Before API 24 there is no such switch to
     * read, so they count as enabled.
     */
    public static boolean isNotificationEnabled(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return true;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return manager != null && manager.areNotificationsEnabled();
    }
}
