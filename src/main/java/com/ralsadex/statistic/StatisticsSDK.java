/*
 * Turns update-check events and exceptions into LogBean records and hands each one to a
 * StatisticsUploadTask run by TaskExecutor, which stores and uploads it. Both methods fill the
 * same header: app key, fixed SDK name and version, and device details from DeviceBasicInfo. Event
 * records add one UpBean built from LogStatisticsData, and exception records carry the error text
 * in an ExBean.
 */
package com.ralsadex.statistic;

import android.content.Context;

import com.ralsadex.task.TaskExecutor;
import com.ralsadex.statistic.bean.ApkBean;
import com.ralsadex.statistic.bean.ExBean;
import com.ralsadex.statistic.bean.LogBean;
import com.ralsadex.statistic.bean.SdkBean;
import com.ralsadex.statistic.bean.TaBean;
import com.ralsadex.statistic.bean.UpBean;
import com.ralsadex.statistic.bean.UsBean;
import com.ralsadex.statistic.utils.DeviceBasicInfo;
import com.ralsadex.update.CheckUpdateTaskManager;
import com.ralsadex.update.logstatistic.LogStatisticsData;
import com.ralsadex.update.logstatistic.LogStatisticsEvent;
import com.ralsadex.update.logstatistic.LogStatisticsKey;

import java.util.ArrayList;

public class StatisticsSDK implements LogStatisticsEvent {

    @Override
    public void logEvent(Context context, int eventId, LogStatisticsData logStatisticsData) {

        // Only event code 3 (LogStatisticsKey.LogEventSelf, the update events) is recorded; every
        // other code is ignored.
        if (eventId == LogStatisticsKey.LogEventSelf) {
            LogBean logBean = new LogBean();
            logBean.setAppkey("YOUR_STATISTICS_APP_KEY");

            // Event time comes from CheckUpdateTaskManager, not from the wall clock as in
            // logException.
            logBean.setTime(CheckUpdateTaskManager.getInstance(context).getTime());
            SdkBean sdkBean = new SdkBean();
            sdkBean.setVn("2.1.12");
            sdkBean.setPn("com.ralsadex.update");
            logBean.setSdk(sdkBean);

            UsBean usBean = new UsBean();
            // DeviceBasicInfo fills the UsBean in place from the context before the bean is
            // attached.
            DeviceBasicInfo.getInstance().setUsBean(context, usBean);
            logBean.setUs(usBean);
            UpBean upBean = new UpBean();
            ApkBean apkBean = new ApkBean();
            TaBean taBean = new TaBean();

            apkBean.setVn(logStatisticsData.getVname());
            apkBean.setVc(logStatisticsData.getVcode());
            apkBean.setPn(logStatisticsData.getPkgName());
            apkBean.setBr(logStatisticsData.getBranch());

            // The numeric id is turned into text by concatenating an empty string.
            taBean.setId(logStatisticsData.getId() + "");
            taBean.setIm(logStatisticsData.getImei());
            taBean.setCo(logStatisticsData.getCountry());
            taBean.setMo(logStatisticsData.getModel());
            taBean.setBr(logStatisticsData.getBranch());

            upBean.setApk(apkBean);
            upBean.setTa(taBean);
            // The result code maps to a flag: any value of 0 or above, for example 0, gives 1, and
            // a negative value such as -1 gives 0.
            upBean.setIn(logStatisticsData.getOperResult() >= 0 ? 1 : 0);

            // A new LogBean may have no up list yet, so one is created before the UpBean is added.
            if (logBean.getUp() == null) {
                logBean.setUp(new ArrayList<>());
            }

            logBean.getUp().add(upBean);

            TaskExecutor.execute(new StatisticsUploadTask(context, logBean));
        }
    }

    /**
     * Builds an exception record for every call; the code exceptionId is not used.
     */
    @Override
    public void logException(Context context, int exceptionId, String errorMessage) {
        LogBean logBean = new LogBean();
        logBean.setAppkey("YOUR_STATISTICS_APP_KEY");

        // Exception records are stamped with the current wall-clock time in milliseconds.
        logBean.setTime(System.currentTimeMillis());
        SdkBean sdkBean = new SdkBean();
        sdkBean.setVn("2.1.12");
        sdkBean.setPn("com.ralsadex.update");
        logBean.setSdk(sdkBean);

        UsBean usBean = new UsBean();
        DeviceBasicInfo.getInstance().setUsBean(context, usBean);
        logBean.setUs(usBean);
        ExBean exBean = new ExBean();
        exBean.setC(errorMessage);
        logBean.setEx(exBean);

        TaskExecutor.execute(new StatisticsUploadTask(context, logBean));
    }
}
