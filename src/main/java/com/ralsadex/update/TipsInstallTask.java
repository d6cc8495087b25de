/*
 * Installs the downloaded APK of a TipsInfo when it is newer than the installed package. onExecute
 * compares version codes and either calls install or deletes the stored record. install requires
 * the archive's package name and signatures to match the installed app, and deletes the file
 * otherwise. As a system app with mode 2, it installs directly through ApkUtil and cleans up;
 * otherwise it saves the time and opens the system installer through ACTION_VIEW, then logs a
 * statistics event.
 */
package com.ralsadex.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.ralsadex.task.ContextTask;
import com.ralsadex.update.debug.LogUtils;
import com.ralsadex.update.framework.util.FileUtils;
import com.ralsadex.update.logstatistic.LogStatisticsData;
import com.ralsadex.update.logstatistic.LogStatisticsKey;
import com.ralsadex.update.logstatistic.LogStatisticsManager;
import com.ralsadex.update.utils.ApkUtil;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

/**
 * 安装应用程序
 */

class TipsInstallTask extends ContextTask {

    private TipsInfo info;

    public TipsInstallTask(Context context, TipsInfo info) {
        super(context);
        this.info = info;
    }

    @Override
    protected void onExecute() throws Exception {

        // Without a package name there is nothing to compare against, so the task ends.
        if (TextUtils.isEmpty(info.getPkgName())) {
            return;
        }
        // 如果已经安装过,就不需要安装
        final PackageManager pm = mContext.getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed; that
            // is caught below, so this task never installs a package absent from the device.
            PackageInfo packageInfo = pm.getPackageInfo(info.getPkgName(),
                    PackageManager.GET_ACTIVITIES);

            if (packageInfo != null) {
                // Example: stored vcode 12 against installed 11 installs; 11 or lower deletes the
                // record instead.
                if (info.getVcode() > packageInfo.versionCode) {
                    install();
                } else {
                    deleteDBInfo();
                }

            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    private void install() {
        // If the file is missing, nothing happens and the record is kept.
        if (ApkUtil.isFileExist(info.getPath())) {
            try {
                // On a package-name or signature mismatch, the file is deleted and the record is
                // left in place.
                if (!isSignedAsInstalled(info.getPath(), info.getPkgName())) {
                    LogUtils.showLog(mContext, "install()->apk package or signature mismatch: "
                            + info.getPkgName(), true);
                    FileUtils.deleteFile(info.getPath());
                    return;
                }

                // 系统应用
                if (ApkUtil.isSystemApp(mContext) && info.getMode() == 2) {

                    ApkUtil.InstallResult result = ApkUtil.install(mContext, info.getPath(), info.getPkgName());

                    LogUtils.showLog(mContext, "install()->安装类型为:" + result.getCode() + " "
                            + info.getPkgName() + " version:" + info.getVname() + result.getMessage(),
                            true);

                    // Codes 1 and 2 remove both the record and the file. Any other code removes
                    // only the file and logs a failure carrying the result code and message.
                    if (result.getCode() == 1 || result.getCode() == 2) {
                        deleteDBInfo();
                        FileUtils.deleteFile(info.getPath());
                    } else {
                        FileUtils.deleteFile(info.getPath());

                        // 写统计结束的 -----start----
                        LogStatisticsData mLogStatisticsData = new LogStatisticsData();
                        mLogStatisticsData.initLogData(info);

                        mLogStatisticsData.setApkId(info.getId());
                        mLogStatisticsData.setOperType(LogStatisticsKey.operType_Update);
                        mLogStatisticsData.setOperResult(LogStatisticsKey.operResult_Fail);
                        mLogStatisticsData.setErrorCode(result.getCode());
                        mLogStatisticsData.setMessage(result.getMessage());
                        LogStatisticsManager.getInstance().logEvent(mContext,
                                LogStatisticsKey.LogEventSelf, mLogStatisticsData);
                        // 写统计结束的 -----end----
                    }
                    // The direct-install path neither saves an install time nor opens the
                    // installer screen.
                    return;
                }

                // This time is what the one-hour check in TipsCheckUpdateTask and the six-minute
                // check in TipsDownloadTask compare with.
                TipsUpdateSdkHelper.getInstance().saveSystemInstallTime(mContext,
                        System.currentTimeMillis());
                String path = info.getPath();

                File file = new File(path);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(mContext,
                        mContext.getPackageName() + ".update.fileprovider", file) : Uri.fromFile(file),
                        "application/vnd.android.package-archive");
                // Lets the installer read the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                mContext.startActivity(intent);

                // 写统计结束的 -----start----
                LogStatisticsData mLogStatisticsData = new LogStatisticsData();
                mLogStatisticsData.initLogData(info);

                mLogStatisticsData.setApkId(info.getId());
                mLogStatisticsData.setOperType(LogStatisticsKey.opertype_tips);
                mLogStatisticsData.setOperResult(LogStatisticsKey.operResult_Success);

                LogStatisticsManager.getInstance().logEvent(mContext,
                        LogStatisticsKey.LogEventSelf, mLogStatisticsData);
                // 写统计结束的 -----end----

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true only when the archive parses, its package name equals pkgName, and both the
     * archive and the installed app have non-empty signatures that are equal as sets, so order is
     * ignored. Returns false when the package is not installed.
     */
    private boolean isSignedAsInstalled(String path, String pkgName) {
        PackageManager pm = mContext.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
        if (archive == null || !pkgName.equals(archive.packageName)
                || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            if (installed == null || installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The record is removed by its id converted to a string.
     */
    private void deleteDBInfo() {
        new TipsProvider(mContext).deleteById(String.valueOf(info.getId()));

        LogUtils.showLog(mContext, "deleteDBInfo()->" + info.getId());
    }
}
