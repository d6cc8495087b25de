package com.ralsadex.update.logstatistic;

import android.content.Context;

import com.ralsadex.task.TaskExecutor;

/**
 * 日志上报统计
 */
public class UpdataSDKStatistics implements LogStatisticsEvent {

    @Override
    public void logEvent(Context con, int eventID, LogStatisticsData eventItem) {

        final LogStatisticsItem events = new LogStatisticsItem();
        events.setEv(eventID);
        eventItem.setMessage("");
        events.setData(eventItem);
        events.setTime(System.currentTimeMillis());
        TaskExecutor.execute(new LogUploadTask(con, events));
    }

    @Override
    public void logException(Context con, int excptionID, String errorMessage) {
        final LogStatisticsItem events = new LogStatisticsItem();
        events.setEv(excptionID);
        LogStatisticsData eventItem = new LogStatisticsData();
        eventItem.setMessage(errorMessage);
        events.setData(eventItem);
        events.setTime(System.currentTimeMillis());
        TaskExecutor.execute(new LogUploadTask(con, events));
    }
}
