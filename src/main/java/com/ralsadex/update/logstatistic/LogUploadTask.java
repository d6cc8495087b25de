package com.ralsadex.update.logstatistic;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ralsadex.statistic.network.StaisticsAPI;
import com.ralsadex.task.ContextTask;
import com.ralsadex.update.utils.AndroidUtil;

import java.util.List;

/**
 * Stores the given event in "operLog_table"; over Wi-Fi it then sends every stored event to the
 * statistics server as JSON and deletes those that were sent.
 */
class LogUploadTask extends ContextTask {

    private final LogStatisticsItem mItem;

    LogUploadTask(Context context, LogStatisticsItem item) {
        super(context);
        mItem = item;
    }

    @Override
    protected void onExecute() throws Exception {
        LogStatisticsProvider provider = new LogStatisticsProvider(mContext);
        provider.saveOrUpdate(mItem);
        if (!AndroidUtil.isWifiConnect(mContext)) {
            return;
        }
        List<LogStatisticsItem> items = provider.getAllData();
        for (int i = 0; items != null && i < items.size(); i++) {
            LogStatisticsItem item = items.get(i);
            if (StaisticsAPI.sendLog(mContext, JSON.toJSONString(item), 30000, 30000)) {
                provider.deleteById(String.valueOf(item.getId()));
            }
        }
    }
}
