/*
 * Checks for update tips and shows a confirm dialog for each one that arrives, either from the
 * background check started by requestUpdateDialog or from a COMPLETE UpdateEvent posted to the
 * notification center. The constructor subscribes, and onDestroy unsubscribes and clears the
 * context, after which onDialogShow does nothing. Confirming either runs an install task or hands
 * the tip to UpdateSdkService, depending on the tip's mode. Declining or cancelling records state
 * through the shared TipsUpdateSdkHelper.
 */
package com.ralsadex.update;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ralsadex.task.TaskExecutor;
import com.ralsadex.update.context.ACContext;
import com.ralsadex.update.framework.notification.NotificationCenter;
import com.ralsadex.update.framework.notification.Subscriber;
import com.ralsadex.update.framework.util.FileUtils;
import com.ralsadex.update.utils.ApkUtil;

public class TipsUpdateSdkManager {
    private Context mContext;
    /**
     * Reacts only to COMPLETE events, showing the dialog for the event's tip; FAIL and any other
     * event type are ignored.
     */
    private Subscriber<UpdateEvent> mSubscriber = new Subscriber<UpdateEvent>() {

        @Override
        public void onEvent(UpdateEvent event) {
            if (event.event == UpdateEvent.COMPLETE) {
                onDialogShow(event.tipsinfo);
            } else if (event.event == UpdateEvent.FAIL) {
            }
        }
    };

    /**
     * The activity serves as the context for dialogs, tasks and the service until onDestroy clears
     * it.
     */
    public TipsUpdateSdkManager(Activity activity) {
        this.mContext = activity;
        ACContext.init(activity);
        NotificationCenter.defaultCenter().subscriber(UpdateEvent.class, mSubscriber);
    }

    public void requestUpdateDialog() {
        requestUpdateDialog(true);
    }

    /**
     * The flag is passed unchanged to TipsCheckUpdateTask as its checkNetwork argument.
     */
    public void requestUpdateDialog(boolean checking) {
        requestUpdate(checking);
    }

    public void onDestroy() {
        NotificationCenter.defaultCenter().unsubscribe(UpdateEvent.class, mSubscriber);
        // With the context cleared, later events and late task results skip the dialog through the
        // null check in onDialogShow.
        mContext = null;
    }

    /**
     * Hands the period and dialog customisation to the shared helper, which onDialogShow later
     * asks for dialog info.
     */
    public static void initUpdateDialog(Context context, long periodic, UpdateDialogInfo info) {
        TipsUpdateSdkHelper.getInstance().initUpdateDialog(context, periodic, info);
    }

    private void requestUpdate(boolean checkNetwork) {
        // The check runs on a TaskExecutor worker, and success is moved to the UI thread because
        // the dialog must be shown there; failures are dropped.
        TaskExecutor.execute(new TipsCheckUpdateTask(mContext, checkNetwork, new UpdateListener() {
            @Override
            public void onSuccess(TipsInfo info) {
                TaskExecutor.runOnUi(() -> onDialogShow(info));
            }

            @Override
            public void onFailed() {

            }
        }));
    }

    public UpdateDialogBuilder getUpdateDialogBuilder(Context context) {
        // Returns null for a null context; otherwise it builds a dialog customised with whatever
        // dialog info the helper returns.
        return context == null ? null : UpdateDialogBuilder.build(context, TipsUpdateSdkHelper.getInstance().getUpdateDialogInfo());
    }

    private void onDialogShow(TipsInfo info) {
        if (mContext == null) {
            return;
        }
        final UpdateDialogBuilder updateDialogBuilder = getUpdateDialogBuilder(mContext);
        String appName = ApkUtil.getAppTitle(mContext);
        UpdateDialogInfo dialogInfo = TipsUpdateSdkHelper.getInstance().getUpdateDialogInfo();
        // The default message, the dialog_content string formatted with the app title, is used
        // only when there is no dialog info or it sets neither a message resource nor message
        // text; for example, messageId 0 with an empty message selects the default.
        if (dialogInfo == null || (dialogInfo != null &&
                (dialogInfo.getMessageId() == 0 && TextUtils.isEmpty(dialogInfo.getMessage())))) {
            updateDialogBuilder.setMessage(String.format(mContext.getResources().getString(R.string.dialog_content), appName));
        }
        updateDialogBuilder.setPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 1 installs on a background task, and mode 2 starts UpdateSdkService with
                // the tip serialised under the key tipsinfo and the everyday-tips action; other
                // modes only dismiss.
                if (info.getMode() == 1) {
                    TaskExecutor.execute(new TipsInstallTask(mContext, info));
                } else if (info.getMode() == 2) {
                    Intent intent = new Intent(mContext, UpdateSdkService.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("tipsinfo", info);
                    intent.putExtras(bundle);
                    intent.setAction(UpdateSdkService.ACTION_EVERYDAY_TIPS_TASK);
                    mContext.startService(intent);
                }
                updateDialogBuilder.dismiss();
            }
        }).setNegativeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialogBuilder.dismiss();
                // Declining stores the current time as the cancel time, deletes the mode-1 file at
                // the tip's path and resets the checking status.
                TipsUpdateSdkHelper.getInstance().saveCancelTime(mContext, System.currentTimeMillis());
                if (info.getMode() == 1) {
                    FileUtils.deleteFile(info.getPath());
                }
                TipsUpdateSdkHelper.getInstance().saveCheckingStatus(mContext, false);
            }
        }).create();

        // Cancelling with the back key or an outside touch bypasses the negative button, so this
        // listener resets the checking status itself and deletes a mode-2 tip's record by its id.
        updateDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                TipsUpdateSdkHelper.getInstance().saveCheckingStatus(mContext, false);
                if (info.getMode() == 2) {
                    new TipsProvider(mContext).deleteById(String.valueOf(info.getId()));
                }
            }
        });
        if (!updateDialogBuilder.isShowing()) {
            updateDialogBuilder.show();
        }
    }
}
