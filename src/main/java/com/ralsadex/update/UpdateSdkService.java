/*
 * Started service that turns each everyday tips intent into a download task on the shared
 * background thread.
 */
package com.ralsadex.update;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.aspsine.multithreaddownload.DownloadManager;
import com.ralsadex.task.TaskExecutor;
import com.ralsadex.update.context.ACContext;

/**
 * Downloads the APK of the tip handed over with the everyday tips action (extra "tipsinfo"), then
 * TipsDownloadCallBack reports or installs it.
 */
public class UpdateSdkService extends Service {

    static final String ACTION_EVERYDAY_TIPS_TASK = "com.ralsadex.update.UpdateSdkManager.action_everyday_tips_task";

    @Override
    public void onCreate() {
        super.onCreate();
        // Sets up the SDK folders before any start command, since TipsInfo.getPath and InstallTask
        // build APK paths from ACContext.
        ACContext.init(this);
        DownloadManager.getInstance().init(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or another action is ignored, and so is a missing tip.
        if (intent != null && ACTION_EVERYDAY_TIPS_TASK.equals(intent.getAction())) {
            TipsInfo info = (TipsInfo) intent.getSerializableExtra("tipsinfo");
            if (info != null) {
                TaskExecutor.execute(new TipsDownloadTask(this, info, new TipsDownloadCallBack(this, info)));
            }
        }
        // If the process is killed, the system does not recreate the service for these tasks.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
