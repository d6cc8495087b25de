/*
 * Starts, resumes or skips the APK download for one TipsInfo, or installs a copy already on disk.
 * onExecute makes sure the app_self folder exists. It then resumes an existing idle download,
 * stops if the package version is already installed, and downloads when no matching local apk
 * exists. Otherwise it starts TipsInstallTask once enough time has passed since the last install
 * attempt. Exceptions are printed and not rethrown.
 */
package com.ralsadex.update;

import android.content.Context;

import com.aspsine.multithreaddownload.DownloadInfo;
import com.aspsine.multithreaddownload.DownloadManager;
import com.aspsine.multithreaddownload.DownloadRequest;
import com.ralsadex.task.ContextTask;
import com.ralsadex.task.TaskExecutor;
import com.ralsadex.update.context.ACContext;
import com.ralsadex.update.context.DirType;
import com.ralsadex.update.debug.LogUtils;
import com.ralsadex.update.utils.ApkUtil;

import java.io.File;

public class TipsDownloadTask extends ContextTask {
    TipsDownloadCallBack mCallBack;
    TipsInfo info;

    public TipsDownloadTask(Context context, TipsInfo info,
            TipsDownloadCallBack callBack) {
        super(context);
        this.mCallBack = callBack;
        this.info = info;
    }

    @Override
    protected void onExecute() throws Exception {
        try {
            if (info != null) {
                File parent = new File(
                        ACContext.getDirectoryPath(DirType.app_self));

                if (!parent.exists()) {
                    LogUtils.showLog(mContext, "Path is null, create new Folder:"
                            + ACContext.getDirectoryPath(DirType.app_self));
                    parent.mkdirs();
                }

                String url = info.getUrl();
                // The file name is the part of the URL after the last separator; for example,
                // ".../files/app.apk" gives "app.apk".
                String name = url.substring(url
                        .lastIndexOf(File.separator) + 1);
                DownloadInfo downloadInfo = DownloadManager.getInstance()
                        .getDownloadInfo(info.getUrl());
                boolean isDownload = DownloadManager.getInstance().isRunning(info.getUrl());
                // 已有未在运行的下载任务，继续下载
                if (downloadInfo != null && !isDownload) {
                    // An idle existing record is resumed before the installed and local-file
                    // checks are made.
                    LogUtils.showLog(mContext,
                            "DownloadTask->downloadInfo!=null下载:" + info + "  url:" + url
                                    + "  name:" + name);
                    download(url, name);
                    return;
                }

                // Compares against the package named in the info, not the caller's own package.
                if (ApkUtil.isInstalledNewestApk(mContext, info.getPkgName(), info.getVcode())) {
                    return;
                }

                if (!ApkUtil.isExistNewestApk(mContext, info.getPath(), info.getVcode())) {
                    LogUtils.showLog(mContext,
                            "DownloadTask->!isExistNewestApk()下载:" + info + "  url:" + url
                                    + "  name:" + name);
                    download(url, name);
                    return;
                }

                long now = System.currentTimeMillis();
                // 360000 ms is six minutes. An install screen opened ten minutes ago (600000 ms)
                // lets the install run again; one opened two minutes ago does not.
                if (Math.abs(now - TipsUpdateSdkHelper.getInstance().getSystemInstallTime(mContext)) >= 360000) {
                    LogUtils.showLog(mContext, "DownloadTask->install,本地存在安装包");
                    TaskExecutor.execute(new TipsInstallTask(mContext, info));
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns quietly when offline. The request is limited to Wi-Fi, and mCallBack receives its
     * progress, completion and failure.
     */
    private void download(String url, String name) {
        if (!EverydayTaskManager.isConnect(mContext)) {
            LogUtils.showLog(mContext, "No connect!!!  url:" + url + "  name:" + name);
            return;
        }

        // Saves into the same app_self folder created in onExecute, under the name taken from the
        // URL.
        DownloadRequest request = new DownloadRequest.Builder().setName(name).setUri(url)
                .setNetStatus(DownloadRequest.NetStatus.Wifi)
                .setFolder(new File(ACContext.getDirectoryPath(DirType.app_self)))
                .build();

        DownloadManager.getInstance().download(request, url, mCallBack);
    }

}
