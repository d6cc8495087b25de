/*
 * Chainable wrapper over Notification.Builder for update notifications; every setter forwards to
 * the platform builder and returns this. On Android 8.0 and later the constructor first registers
 * a low-importance channel with id update, titled by the tip_update string, because notifications
 * there must name a channel.
 */
package com.ralsadex.update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.drawable.Icon;
import android.os.Build;

public class UpdateNotificationBuilder {

    private Notification.Builder builder;

    public UpdateNotificationBuilder(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("update",
                    context.getString(R.string.tip_update), NotificationManager.IMPORTANCE_LOW);
            // Registering an id that already exists creates no duplicate channel, so building
            // several instances keeps a single update channel.
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
            this.builder = new Notification.Builder(context, channel.getId());
        } else {
            this.builder = new Notification.Builder(context);
        }
    }

    /**
     * Returns the platform builder rather than a Notification; the caller still has to build and
     * post it.
     */
    public Notification.Builder create() {
        return this.builder;
    }

    public UpdateNotificationBuilder setSmallIcon(int icon) {
        this.builder.setSmallIcon(icon);
        return this;
    }

    public UpdateNotificationBuilder setSmallIcon(Icon icon) {
        this.builder.setSmallIcon(icon);
        return this;
    }

    public UpdateNotificationBuilder setTicker(String tickerText) {
        this.builder.setTicker(tickerText);
        return this;
    }

    public UpdateNotificationBuilder setContentInfo(String info) {
        this.builder.setContentInfo(info);
        return this;
    }

    public UpdateNotificationBuilder setContentTitle(String title) {
        this.builder.setContentTitle(title);
        return this;
    }

    public UpdateNotificationBuilder setContentText(String text) {
        this.builder.setContentText(text);
        return this;
    }

    public UpdateNotificationBuilder setOngoing(boolean ongoing) {
        this.builder.setOngoing(ongoing);
        return this;
    }

    /**
     * Values are forwarded as they are: with indeterminate false, max 100 and progress 40 the bar
     * shows 40 percent, while indeterminate true ignores both numbers.
     */
    public UpdateNotificationBuilder setProgress(int max, int progress, boolean indeterminate) {
        this.builder.setProgress(max, progress, indeterminate);
        return this;
    }

    public UpdateNotificationBuilder setContentIntent(PendingIntent pendingIntent) {
        this.builder.setContentIntent(pendingIntent);
        return this;
    }
}
