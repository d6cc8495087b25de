package com.ralsadex.update;

import android.content.Context;

import com.ralsadex.task.ContextTask;
import com.ralsadex.update.context.ACContext;
import com.ralsadex.update.context.DirType;
import com.ralsadex.update.db.UpdateInfo;
import com.ralsadex.update.db.UpdateProvider;
import com.ralsadex.update.framework.util.FileUtils;
import com.ralsadex.update.utils.ApkUtil;

import java.io.File;

/**
 * Installs a downloaded update from the app_self folder. Once installed, its row and file are
 * deleted; either way it leaves InstallTaskManager, so it can be queued again.
 */
class InstallTask extends ContextTask {

    private final UpdateInfo mInfo;

    InstallTask(Context context, UpdateInfo info) {
        super(context);
        mInfo = info;
    }

    @Override
    protected void onExecute() throws Exception {
        try {
            String path = ACContext.getDirectoryPath(DirType.app_self) + File.separator + UpdateInfo.urlToName(mInfo.getUrl());
            if (ApkUtil.isFileExist(path)) {
                ApkUtil.InstallResult result = ApkUtil.install(mContext, path, mInfo.getPkgName());
                if (result.getCode() == 1 || result.getCode() == 2) {
                    new UpdateProvider(mContext).deleteById(mInfo.getId());
                    FileUtils.deleteFile(path);
                }
            }
        } finally {
            InstallTaskManager.removeTask(mInfo);
        }
    }
}
