package com.ralsadex.update.logstatistic;

import android.content.Context;

import com.ralsadex.update.middleman.PackageManagerUtil;

/**
 * Entry of the update statistics: hands each record, with the device id, to the update SDK's
 * sink, UpdataSDKStatistics.
 */
public class LogStatisticsManager {

    private static LogStatisticsManager sInstance;

    private final LogStatisticsEvent mEvent = new UpdataSDKStatistics();

    public static synchronized LogStatisticsManager getInstance() {
        if (sInstance == null) {
            sInstance = new LogStatisticsManager();
        }
        return sInstance;
    }

    public void logEvent(Context context, int eventId, LogStatisticsData data) {
        data.imei = PackageManagerUtil.getDeviceId(context);
        mEvent.logEvent(context, eventId, data);
    }

    public void logException(Context context, int id, String msg) {
        mEvent.logException(context, id, msg);
    }
}
