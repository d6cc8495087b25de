/*
 * Stores a log record through LogBeanProvider and, when Wi-Fi is connected, uploads every stored
 * record one at a time through StaisticsAPI. Records that upload successfully are deleted by id.
 * Failed ones stay stored and go out again on a later Wi-Fi run, as do records saved while
 * offline.
 */
package com.ralsadex.statistic;

import android.content.Context;

import com.ralsadex.task.ContextTask;
import com.ralsadex.statistic.bean.LogBean;
import com.ralsadex.statistic.bean.LogBeanProvider;
import com.ralsadex.statistic.network.StaisticsAPI;
import com.ralsadex.update.debug.LogUtils;
import com.ralsadex.update.utils.AndroidUtil;

import java.util.List;

public class StatisticsUploadTask extends ContextTask {

    private LogBean mLogBean;
    private LogBeanProvider mProvider;

    public StatisticsUploadTask(Context context, LogBean logBean) {
        super(context);
        mLogBean = logBean;
        mProvider = new LogBeanProvider(context);
    }

    @Override
    protected void onExecute() throws Exception {
        if (AndroidUtil.isWifiConnect(mContext)) {
            if (mLogBean != null) {
                // The new record is saved before getAllData, so it is uploaded together with any
                // backlog.
                mProvider.saveOrUpdate(mLogBean);
            }
            List<LogBean> logArrayDatas = mProvider.getAllData();
            if (logArrayDatas != null && logArrayDatas.size() > 0) {
                for (int i = 0; i < logArrayDatas.size(); i++) {
                    LogBean logBean = logArrayDatas.get(i);
                    String data = logBean.toJSON();
                    boolean isSuccess = StaisticsAPI.sendLog(mContext, data, 30000, 30000);
                    parseCheckUploadResult(isSuccess, logBean.getId());
                }
            }
        } else {
            if (mLogBean != null) {
                mProvider.saveOrUpdate(mLogBean);
            }
        }

    }

    /**
     * Only a successful send removes the record; in either case a log message is shown through
     * LogUtils.
     */
    private void parseCheckUploadResult(boolean isSuccess, int id) {
        if (isSuccess) {
            mProvider.deleteById(String.valueOf(id));
            LogUtils.showLog(mContext, "上传鹰眼统计后台日志成功");
        } else {
            LogUtils.showLog(mContext, "上传鹰眼统计后台日志失败");
        }
    }
}
