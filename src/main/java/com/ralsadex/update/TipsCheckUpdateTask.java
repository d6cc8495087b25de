/*
 * Decides whether the server must be asked for new tips/update info, and routes the answer.
 * onExecute first runs check(), which reads the first stored TipsInfo. It returns true only when
 * nothing is stored, or when the stored version is neither installed nor found on disk; otherwise
 * it may resume a download through UpdateSdkService or hand a local apk to the listener. When
 * check() passes, a "checking" flag is saved in preferences, and handlerTipsRequest clears it,
 * stores the parsed TipsInfo and sends mode 1 to the service or mode 2 to the listener.
 */
package com.ralsadex.update;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.aspsine.multithreaddownload.DownloadManager;
import com.ralsadex.task.ContextTask;
import com.ralsadex.update.debug.LogUtils;
import com.ralsadex.update.httpurlconnection.HttpsResponse;
import com.ralsadex.update.logstatistic.LogStatisticsKey;
import com.ralsadex.update.logstatistic.LogStatisticsManager;
import com.ralsadex.update.utils.ApkUtil;
import com.ralsadex.update.utils.JsonUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 设置检测版本检测升级的任务
 */
public class TipsCheckUpdateTask extends ContextTask {
    /**
     * When true, the request is sent only if the device is connected and the update period has
     * passed since the saved cancel time.
     */
    boolean auto;

    /**
     * Gets onSuccess for mode-2 answers and for a local apk found in check(), and gets onFailed
     * for any error in handlerTipsRequest.
     */
    UpdateListener mUpdateListener;

    TipsProvider mTipsProvider;

    public TipsCheckUpdateTask(Context context, boolean isAuto,
            UpdateListener updateListener) {
        super(context);
        this.auto = isAuto;
        this.mUpdateListener = updateListener;
        this.mTipsProvider = new TipsProvider(mContext);
    }

    @Override
    protected void onExecute() throws Exception {
        // check() returns false while the saved checking flag is set, so a second task does not
        // send a request while one is still pending.
        if (check()) {
            // The flag is set before the request and cleared later, either at the start of
            // handlerTipsRequest or in the else branch below.
            TipsUpdateSdkHelper.getInstance().saveCheckingStatus(mContext, true);

            if (auto) {
                long now = System.currentTimeMillis();
                // Example: with the default period of 604800000 ms (7 days) and a cancel time
                // saved 3 days ago, the difference is below the period, so no request is sent.
                // Math.abs also covers a cancel time that lies ahead of the clock.
                if (EverydayTaskManager.isConnect(mContext)
                        && Math.abs(now - TipsUpdateSdkHelper.getInstance().getCancelTime(mContext)) > TipsUpdateSdkHelper
                                .getInstance().getUpdatePeriodic(mContext)) {
                    TipsCheckUpdateRequest request = new TipsCheckUpdateRequest(mContext);
                    HttpsResponse response = request.run();
                    handlerTipsRequest(response);
                } else {
                    // Without this reset, every later check() would see the flag still set and
                    // return false.
                    TipsUpdateSdkHelper.getInstance().saveCheckingStatus(mContext, false);
                }
            } else {
                TipsCheckUpdateRequest request = new TipsCheckUpdateRequest(mContext);
                HttpsResponse response = request.run();
                handlerTipsRequest(response);
            }

        }

    }

    /**
     * Any failure throws and ends in onFailed plus a statistics entry: a non-success HTTP code, a
     * JSON code other than 1, missing data, or a mode other than 1 or 2. The info is stored before
     * the mode is checked, so an unknown mode still leaves its record in the table.
     */
    private void handlerTipsRequest(HttpsResponse httpResponse) {
        // Cleared first, so the flag is reset whatever the outcome of parsing.
        TipsUpdateSdkHelper.getInstance().saveCheckingStatus(mContext, false);

        LogUtils.showLog(mContext, "TipsCheckUpdateTask -> " + httpResponse.getMsg());
        try {
            if (httpResponse.getCode() != HttpsResponse.SUCCESS) {
                throw new Exception(httpResponse.getMsg());
            }
            JSONObject jsonObject = new JSONObject(httpResponse.getMsg());
            int code = JsonUtil.getInt(jsonObject, "code");
            if (code != 1) {
                throw new Exception("code != 1");
            }

            // has() is checked first because org.json's getJSONObject throws for a missing key.
            if (!jsonObject.has("data") || jsonObject.getJSONObject("data") == null) {
                throw new Exception("Data is null !");
            }

            TipsInfo tipsInfo = TipsInfo.fromJSONObject(jsonObject
                    .getJSONObject("data"));

            LogStatisticsManager.getInstance().logException(mContext, LogStatisticsKey.LogException,
                    "getUpgradeApk is OnSuccess: mode = " + tipsInfo.getMode());

            LogUtils.showLog(mContext, "将Tipsinfo信息存入数据库");
            // This record is the one getTipsInfoFromProvider returns on the next check().
            mTipsProvider.saveOrUpdate(tipsInfo);

            if (tipsInfo.getMode() == 1) {
                Intent intent = new Intent(mContext, UpdateSdkService.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("tipsinfo", tipsInfo);
                intent.putExtras(bundle);
                intent.setAction(UpdateSdkService.ACTION_EVERYDAY_TIPS_TASK);
                mContext.startService(intent);

            } else if (tipsInfo.getMode() == 2) {
                mUpdateListener.onSuccess(tipsInfo);
            } else {
                throw new Exception("mode != 1 || 2");
            }

        } catch (Exception e) {
            mUpdateListener.onFailed();
            e.printStackTrace();
            LogUtils.showLog(mContext, "TipsCheckUpdateTask onFiled:" + e.getMessage());
            LogStatisticsManager.getInstance().logException(mContext, LogStatisticsKey.LogException,
                    "getUpgradeApk is onFailed : " + e.getMessage());
        }
    }

    /**
     * Returns true only when a fresh server request is needed; every other branch returns false
     * after waiting, resuming or reporting.
     */
    private boolean check() {

        LogUtils.showLog(mContext, "check()-> 请求前进行检查");
        if (TipsUpdateSdkHelper.getInstance().getCheckingStatus(mContext)) {
            return false;
        }

        TipsInfo info = getTipsInfoFromProvider();
        if (info == null) {
            LogUtils.showLog(mContext, "check()-> info is null, return true!!");
            return true;
        }

        String url = info.getUrl();
        int vcode = info.getVcode();

        // 1, 如果正在下载中，什么也不做，等待下载完成
        if (DownloadManager.getInstance().getDownloadInfo(url) != null) {

            // A download record exists for the stored URL. If it is running, nothing happens; if
            // it is idle, the stored info is sent again to UpdateSdkService with the tips-task
            // action.
            if (DownloadManager.getInstance().isRunning(url)) {
                LogUtils.showLog(mContext, "check()-> 正在下载，是什么也不做");
                return false;
            }

            Intent intent = new Intent(mContext, UpdateSdkService.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("tipsinfo", info);
            intent.putExtras(bundle);
            intent.setAction(UpdateSdkService.ACTION_EVERYDAY_TIPS_TASK);
            mContext.startService(intent);
            return false;
        }

        // 2, 如果没有下载任务
        // 2.1没有最新的包，
        if (!ApkUtil.isInstalledNewestApk(mContext, mContext.getPackageName(), vcode)) {
            // 先在本地找是否有最新的apk，如果有进行下面步骤
            if (ApkUtil.isExistNewestApk(mContext, info.getPath(), vcode)) {

                // The stored version is not installed, but a matching apk is already on disk.
                long now = System.currentTimeMillis();
                // 3600000 ms is one hour. For example, if the install screen was opened 20 minutes
                // ago (1200000 ms), the listener is not called again yet.
                if (Math.abs(now - TipsUpdateSdkHelper.getInstance().getSystemInstallTime(mContext)) < 3600000) {
                    return false;
                }

                // Both modes hand the stored info to the listener, and no request is made either
                // way.
                if (info.getMode() == 1) {
                    mUpdateListener.onSuccess(info);
                } else if (info.getMode() == 2) {
                    mUpdateListener.onSuccess(info);
                }

                return false;
            } else {
                // 本地还是找不到apk，请求最新升级信息
                LogUtils.showLog(mContext, "check()-> 也没有下载最新的APK, return true!!");
                return true;
            }
        } else {
            // 3，有最新的包
            return false;
        }
    }

    /**
     * Only the first row of the table is used; the result is null when the table is empty or
     * findAll returns null.
     */
    private TipsInfo getTipsInfoFromProvider() {
        TipsInfo tipsInfo = null;

        List<TipsInfo> tipsInfos = mTipsProvider.getAllData();

        if (tipsInfos != null && tipsInfos.size() > 0) {
            tipsInfo = tipsInfos.get(0);
        }

        return tipsInfo;
    }
}
