/*
 * Runs one server update check per call and reports the result to the listeners queued on this
 * instance. checkUpdate queues the listener and sends the request built by ParamsAssist. The
 * response is parsed into UpdateInfo and, when it carries a data string, decoded and decrypted
 * into its DataBody. A found version is published and, if no listener was given, raised as a
 * notification. Success or failure then records the newest version code, tells each queued
 * listener once and empties the list.
 */
package com.ralsadex.update;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.net.core.service.connect.ConnectManager;
import com.net.core.service.connect.ResponseCallback;
import com.ralsadex.settings.LauncherSetting;
import com.ralsadex.settings.SettingInfoProvider;
import com.ralsadex.settings.SettingUtil;
import com.ralsadex.settings.network.ParamsAssist;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class UpdateAssist {

    /**
     * This is the initial capacity of the listener list; the list can still grow past it.
     */
    private static final int DEFAULT_LIST_NUMBER = 2;

    private Context mContext;
    private String mStrUpdateInfo;
    private UpdateInfo mUpdateInfo;

    private List<CheckUpdateListener> mCheckUpdateListenerList;

    /**
     * Each call builds a fresh instance, so listener lists and parsed results are not shared
     * between checks.
     */
    public static UpdateAssist getInstance() {
        return new UpdateAssist();
    }

    private UpdateAssist() {
        mCheckUpdateListenerList = new ArrayList<>(DEFAULT_LIST_NUMBER);
    }

    /**
     * A null listener is allowed: the request is still sent, and the result only reaches the
     * settings and notification paths.
     */
    public void checkUpdate(CheckUpdateListener checkUpdateListener, Context context) {
        if (checkUpdateListener != null) {
            mCheckUpdateListenerList.add(checkUpdateListener);
        }

        invokeCheckLoader(context);
    }

    private void invokeCheckLoader(Context context) {
        // The parameters are built from the launcher-wide context, while the request itself uses
        // the caller's context.
        final HashMap<String, String> params = ParamsAssist.getUpdateParam(LauncherSetting.getContext(), true, false);

        // The endpoint is read from the update.settings.url system property, falling back to a
        // built-in default.
        ConnectManager.with(context)
                .request(new ResponseCallback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        notifyFail();
                    }

                    @Override
                    public void onResponse(Call call, String response) throws IOException {
                        paraseResult(response);
                        // An empty, unparsable or undecryptable body leaves no answer to read.
                        if (mUpdateInfo != null) {
                            onUpdateSuccess();
                        } else {
                            notifyFail();
                        }
                    }
                }, System.getProperty("update.settings.url", "https://update.example/api/upgrade"), params);
    }


    /**
     * The raw response is stored only after parsing and decryption succeed. Any exception is
     * printed and drops the parsed answer, so the check fails.
     */
    private void paraseResult(String updateInfo) {
        try {
            mStrUpdateInfo = updateInfo;

            if (!TextUtils.isEmpty(mStrUpdateInfo)) {
                mUpdateInfo = JSON.parseObject(mStrUpdateInfo, UpdateInfo.class);

                // An empty data field leaves dataBody null, so onUpdateSuccess publishes nothing
                // and notifySuccess records the installed version code.
                if (!TextUtils.isEmpty(mUpdateInfo.data)) {
                    // the payload is encoded and encrypted
                    byte[] decode = com.net.core.unit.CryptoUtil.decrypt(com.net.core.unit.EncodingUtil.decode(mUpdateInfo.data), com.net.core.unit.CryptoUtil.KEY);

                    String decodeStr = new String(decode);
                    mUpdateInfo.dataBody = JSON.parseObject(decodeStr, UpdateInfo.DataBody.class);
                }

                // This is reached only when parsing and decryption did not throw.
                SettingInfoProvider.setUpdateInfo(mStrUpdateInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mUpdateInfo = null;
        }
    }

    private void onUpdateSuccess() {
        // Without a DataBody the check still counts as success; for example, a reply with an empty
        // data field tells listeners onSuccess with a null dataBody.
        if (mUpdateInfo.dataBody != null) {
            SettingUtil.publishNewVersion();

            // The notification is raised only when no listener was queued, since a listener
            // receives the same details through onSuccess.
            if (mCheckUpdateListenerList.isEmpty()) {
                SettingUtil.notifyUpdate(mUpdateInfo.dataBody.description, mUpdateInfo.dataBody.md5, mUpdateInfo.dataBody.downloadUrl);
            }
        }

        // The day stamp is written after every successful parse, whether or not a new version was
        // offered.
        UpdateInfoProvider.updateUpdateDate();
        notifySuccess(mUpdateInfo);
    }

    private void notifySuccess(UpdateInfo updateInfo) {
        if (updateInfo.dataBody != null) {
            SettingInfoProvider.setNewVersion(updateInfo.dataBody.versionCode);
        } else {
            SettingInfoProvider.setNewVersion(SettingUtil.getVersionCode());
        }

        for (CheckUpdateListener checkUpdateListener : mCheckUpdateListenerList) {
            checkUpdateListener.onSuccess(updateInfo);
        }
        // Clearing the list means each queued listener hears exactly one outcome.
        mCheckUpdateListenerList.clear();
    }

    private void notifyFail() {
        // A failure records the installed version code as the newest known version.
        SettingInfoProvider.setNewVersion(SettingUtil.getVersionCode());

        for (CheckUpdateListener checkUpdateListener : mCheckUpdateListenerList) {
            checkUpdateListener.onFailed();
        }
        mCheckUpdateListenerList.clear();
    }

    private void notifyCancle() {
        for (CheckUpdateListener checkUpdateListener : mCheckUpdateListenerList) {
            checkUpdateListener.onCancle();
        }
        mCheckUpdateListenerList.clear();
    }

    /**
     * Receives the outcome of one check; a listener is dropped once it has been told.
     */
    public interface CheckUpdateListener {
        void onSuccess(UpdateInfo updateInfo);

        void onFailed();

        void onCancle();
    }
}
