/*
 * Turns events and errors into timestamped statistics items and hands each one to a background
 * upload task, so neither method waits for the upload to finish.
 */
package com.ralsadex.update.logstatistic;

import android.content.Context;

import com.ralsadex.task.TaskExecutor;

/**
 * 日志上报统计
 */
public class UpdataSDKStatistics implements LogStatisticsEvent {

    @Override
    public void logEvent(Context con, int eventID, LogStatisticsData eventItem) {

        final LogStatisticsItem item = new LogStatisticsItem();
        item.setEv(eventID);
        // The caller's data object is changed in place: its message is cleared before it is
        // wrapped, so only logException records message text.
        eventItem.setMessage("");
        item.setData(eventItem);
        item.setTime(System.currentTimeMillis());
        TaskExecutor.execute(new LogUploadTask(con, item));
    }

    @Override
    public void logException(Context con, int excptionID, String errorMessage) {
        final LogStatisticsItem item = new LogStatisticsItem();
        item.setEv(excptionID);
        LogStatisticsData eventItem = new LogStatisticsData();
        eventItem.setMessage(errorMessage);
        item.setData(eventItem);
        item.setTime(System.currentTimeMillis());
        TaskExecutor.execute(new LogUploadTask(con, item));
    }
}
