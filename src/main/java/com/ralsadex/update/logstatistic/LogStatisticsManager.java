package com.ralsadex.update.logstatistic;

import android.content.Context;

import com.ralsadex.statistic.StatisticsSDK;
import com.ralsadex.update.middleman.PackageManagerUtil;

/**
 * Entry of the update statistics: hands each record, with the device id, to the update SDK's
 * sink, UpdataSDKStatistics, and to the statistics SDK.
 */
public class LogStatisticsManager {

    private static LogStatisticsManager sInstance;

    private final LogStatisticsEvent[] mEvents = {new UpdataSDKStatistics(), new StatisticsSDK()};

    public static synchronized LogStatisticsManager getInstance() {
        if (sInstance == null) {
            sInstance = new LogStatisticsManager();
        }
        return sInstance;
    }

    public void logEvent(Context context, int eventId, LogStatisticsData data) {
        data.imei = PackageManagerUtil.getDeviceId(context);
        for (LogStatisticsEvent event : mEvents) {
            event.logEvent(context, eventId, data);
        }
    }

    public void logException(Context context, int id, String msg) {
        for (LogStatisticsEvent event : mEvents) {
            event.logException(context, id, msg);
        }
    }
}
