/*
 * Receives download events for one TipsInfo and reacts according to its mode. For mode 2, it keeps
 * a status-bar notification showing progress, completion and failure, and on completion starts
 * TipsInstallTask. For mode 1, it publishes an UpdateEvent through NotificationCenter on
 * completion or failure. In both modes, completion and failure each log a download statistics
 * event marked success or fail.
 */
package com.ralsadex.update;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.aspsine.multithreaddownload.CallBack;
import com.aspsine.multithreaddownload.DownloadException;
import com.ralsadex.task.TaskExecutor;
import com.ralsadex.update.debug.LogUtils;
import com.ralsadex.update.framework.notification.NotificationCenter;
import com.ralsadex.update.logstatistic.LogStatisticsData;
import com.ralsadex.update.logstatistic.LogStatisticsKey;
import com.ralsadex.update.logstatistic.LogStatisticsManager;

public class TipsDownloadCallBack implements CallBack {

    private Context mContext;
    private TipsInfo info;
    /**
     * Created only for mode 2 and null otherwise, so each use sits behind a mode-2 check.
     */
    private TipsNotification notification;

    /**
     * Last progress value seen, used to limit how often the notification is updated.
     */
    int mProgress;

    public TipsDownloadCallBack(Context context, TipsInfo info) {
        mContext = context;
        this.info = info;
        if (info.getMode() == 2) {
            notification = new TipsNotification(mContext);
            mProgress = 0;
        }

    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onConnecting() {
    }

    @Override
    public void onConnected(long total, boolean isRangeSupport) {
    }

    @Override
    public void onProgress(long finished, long length, int progress) {
        if (info.getMode() == 2) {
            // The notification is only re-posted when progress has risen by at least one point.
            // For example, a call with 41 after 40 updates it, while a repeated 41 does not.
            if (progress - mProgress >= 1) {
                notification.showProgress(progress);
            }
        }
        // Stored on every call, in any mode, so the next comparison is against the latest value.
        mProgress = progress;
    }

    @Override
    public void onCompleted() {
        // 写统计结束的 -----start----
        LogStatisticsData mLogStatisticsData = new LogStatisticsData();
        mLogStatisticsData.initLogData(info);

        mLogStatisticsData.setApkId(info.getId());
        mLogStatisticsData
                .setOperType(LogStatisticsKey.operType_Download);
        mLogStatisticsData
                .setOperResult(LogStatisticsKey.operResult_Success);

        LogStatisticsManager.getInstance().logEvent(mContext,
                LogStatisticsKey.LogEventSelf, mLogStatisticsData);
        // 写统计结束的 -----end----

        LogUtils.showLog(mContext, com.ralsadex.update.db.UpdateInfo.urlToName(info.getUrl())
                + "->onCompleted()");
        // The COMPLETE event carries the tips info; the FAIL event published below does not set
        // it.
        if (info.getMode() == 1) {
            UpdateEvent event = new UpdateEvent();
            event.event = UpdateEvent.COMPLETE;
            event.tipsinfo = info;
            NotificationCenter.defaultCenter().publish(event);
        } else if (info.getMode() == 2) {
            notification.showCompleted();

            // Installation runs as a separate task on TaskExecutor instead of inside this
            // callback.
            TaskExecutor.execute(new TipsInstallTask(mContext, info));
        }

    }

    @Override
    public void onDownloadPaused() {
        LogUtils.showLog(mContext, com.ralsadex.update.db.UpdateInfo.urlToName(info.getUrl())
                + "->onDownloadPaused()");
    }

    @Override
    public void onDownloadCanceled() {
        LogUtils.showLog(mContext, com.ralsadex.update.db.UpdateInfo.urlToName(info.getUrl())
                + "->onDownloadCanceled()");
    }

    @Override
    public void onDownloadRetry() {

    }

    @Override
    public void onFailed(DownloadException e) {
        LogUtils.showLog(mContext, com.ralsadex.update.db.UpdateInfo.urlToName(info.getUrl())
                + "->onFailed()", true);
        // Built the same way as the success entry in onCompleted, but with the fail result plus
        // the download error code and messages.
        LogStatisticsData mLogStatisticsData = new LogStatisticsData();
        mLogStatisticsData.initLogData(info);

        mLogStatisticsData.setApkId(info.getId());
        mLogStatisticsData
                .setOperType(LogStatisticsKey.operType_Download);
        mLogStatisticsData
                .setOperResult(LogStatisticsKey.operResult_Fail);
        mLogStatisticsData.setErrorCode(e.getErrorCode());
        mLogStatisticsData.setMessage(e.getErrorMessage() + ";"
                + e.getMessage());

        LogStatisticsManager.getInstance().logEvent(mContext,
                LogStatisticsKey.LogEventSelf, mLogStatisticsData);
        // 写统计结束的 -----end----

        if (info.getMode() == 1) {
            UpdateEvent event = new UpdateEvent();
            event.event = UpdateEvent.FAIL;
            NotificationCenter.defaultCenter().publish(event);
        } else if (info.getMode() == 2) {
            Intent intent = new Intent(mContext, UpdateSdkService.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("tipsinfo", info);
            intent.putExtras(bundle);
            intent.setAction(UpdateSdkService.ACTION_EVERYDAY_TIPS_TASK);
            // Tapping the failed notification re-sends the tips-task intent to UpdateSdkService,
            // as check() does for an idle download. The one PendingIntent of request code 0 takes
            // this tip's extras, as notification id 0 shows the latest failure alone.
            PendingIntent contentIntent = PendingIntent.getService(mContext, 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // Ends the ongoing state and attaches the retry intent built above.
            notification.showFailed(contentIntent);
        }
    }

}
