/*
 * Shows the download state of mode-2 tips in a single status-bar notification with id 0. One
 * builder is reused, so each call changes only the fields it sets and keeps the rest. The builder
 * starts ongoing with the app title and icon. Progress updates keep it ongoing, while completion
 * and failure clear that flag.
 */
package com.ralsadex.update;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import com.ralsadex.update.utils.ApkUtil;

/**
 * 将下载状态更新到通知栏
 */
public class TipsNotification {

    Context mContext;
    NotificationManager notificationManager;
    UpdateNotificationBuilder builder;

    public TipsNotification(Context context) {
        mContext = context;
        notificationManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new UpdateNotificationBuilder(mContext);

        builder.setContentTitle(ApkUtil.getAppTitle(mContext))
                .setSmallIcon(R.drawable.icon).setOngoing(true);
    }

    public void showProgress(int progress) {
        // The maximum of 100 makes progress a percentage from 0 to 100.
        builder.setProgress(100, progress, false).setContentText(
                mContext.getResources().getString(
                        R.string.notification_downloading));
        notificationManager.notify(0, builder.create().getNotification());
    }

    public void showCompleted() {
        builder.setOngoing(false).setProgress(100, 100, false)
                .setContentText(mContext.getResources().getString(R.string.notification_finish));

        // Posted and then cancelled at once, so the finished state is removed from the status bar.
        notificationManager.notify(0, builder.create().getNotification());
        notificationManager.cancel(0);
    }

    public void showFailed(PendingIntent contentIntent) {

        // Progress values from earlier calls stay on the reused builder.
        builder.setContentIntent(contentIntent)
                .setOngoing(false)
                .setContentText(mContext.getResources().getString(R.string.notification_download_fail));
        notificationManager.notify(0, builder.create().getNotification());
    }

}
