/*
 * Checks the persistent search notification posted by NotificationHelper: two update() calls leave
 * one notification under SEARCH_NOTIFICATION_ID, its channel exists, it is flagged ongoing, and
 * its tap is an immutable activity PendingIntent that opens LauncherActivity with the search-click
 * extra.
 */
package com.ralsadex.launcherpro.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchNotificationTest {

    @Test
    public void theSearchNotificationStaysOnOneIdAndItsTapOpensTheLauncherSearch() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationHelper helper = NotificationHelper.getInstance();
        helper.setContext(app);
        helper.update();
        // The second update posts under the same id and replaces the first, so the manager still
        // counts one.
        helper.update();

        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getNotification(NotificationHelper.SEARCH_NOTIFICATION_ID);
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        PendingIntent tap = notification.contentIntent;
        assertTrue(shadowOf(tap).isActivity());
        assertTrue(tap.isImmutable());
        Intent intent = shadowOf(tap).getSavedIntent();
        assertEquals("com.ralsadex.launcherpro.LauncherActivity", intent.getComponent().getClassName());
        // The extra's key and value are the same string.
        assertEquals("search_notification_click", intent.getStringExtra("search_notification_click"));
    }
}
