/*
 * Process-wide singleton over the "tips_task_pref" SharedPreferences file, holding the cancel
 * time, update period, a checking flag and the last install time. Cancel time and period are
 * cached in fields once read. The checking flag and install time are read from preferences on
 * every call. Every write uses commit, which writes synchronously.
 */
package com.ralsadex.update;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Tips任务的偏好设置辅助类
 */
public class TipsUpdateSdkHelper {
    private static final String TIPS_PREFS = "tips_task_pref";

    private static final String TIPS_CANCEL_TIME = "last_cancel_time";

    private static final String TIPS_PERIOD = "period";

    private static TipsUpdateSdkHelper instance;

    private UpdateDialogInfo mUpdateDialogInfo;

    private Long mCancelTime;

    private Long mUpdatePeriodic;

    private SharedPreferences mPrefs;

    /**
     * 保存checking的状态
     */
    public static final String TIPS_CHECKING = "checking";

    public static final String TIPS_SYSTEM_INSTALL_TIME = "system_install_time";
    
    private TipsUpdateSdkHelper() {

    }

    /**
     * Synchronized so that lazy creation happens only once when threads race.
     */
    synchronized static TipsUpdateSdkHelper getInstance() {
        if (instance == null) {
            instance = new TipsUpdateSdkHelper();
        }
        return instance;
    }

    /**
     * The first Context passed sets mPrefs; contexts passed later are not used for the lookup.
     */
    private SharedPreferences getSharedPreferences(Context context) {

        if (mPrefs == null) {
            mPrefs = context.getSharedPreferences(TIPS_PREFS,
                    Context.MODE_PRIVATE);
        }

        return mPrefs;
    }

    public void initUpdateDialog(Context context, long periodic, UpdateDialogInfo info) {

        this.mUpdateDialogInfo = info;
        saveUpdatePeriodic(context, periodic);
    }

    UpdateDialogInfo getUpdateDialogInfo() {
        return mUpdateDialogInfo;
    }

    void saveCancelTime(Context context, long cancleTime) {
        mCancelTime = cancleTime;
        getSharedPreferences(context).edit().putLong(TIPS_CANCEL_TIME, cancleTime).commit();
    }

    long getCancelTime(Context context) {
        // A cached 0 counts as not loaded, so a zero cancel time is read from preferences again on
        // each call.
        if (mCancelTime == null || mCancelTime == 0) {
            mCancelTime = getSharedPreferences(context).getLong(TIPS_CANCEL_TIME, 0);
        }

        return mCancelTime;
    }

    void saveUpdatePeriodic(Context context, long periodic) {
        // Negative periods are ignored. A saved 0 is stored, and getUpdatePeriodic re-reads it on
        // each call, since a cached 0 counts as unset.
        if (periodic >= 0) {
            mUpdatePeriodic = periodic;
            getSharedPreferences(context).edit().putLong(TIPS_PERIOD, periodic).commit();
        }
    }

    long getUpdatePeriodic(Context context) {
        if (mUpdatePeriodic == null || mUpdatePeriodic == 0) {
            // The default 24*60*60*7*1000 is 604800000 ms, or 7 days, and is used when no period
            // has been saved.
            mUpdatePeriodic = getSharedPreferences(context).getLong(TIPS_PERIOD, 24 * 60 * 60 * 7 * 1000);
        }

        return mUpdatePeriodic;
    }

    /**
     * commit writes before returning, so a check() that runs right after sees the new flag.
     */
    void saveCheckingStatus(Context context, boolean status) {
        getSharedPreferences(context).edit().putBoolean(TIPS_CHECKING, status).commit();
    }

    boolean getCheckingStatus(Context context) {
        return getSharedPreferences(context).getBoolean(TIPS_CHECKING, false);
    }

    void saveSystemInstallTime(Context context, long time) {
        getSharedPreferences(context).edit().putLong(TIPS_SYSTEM_INSTALL_TIME, time).commit();
    }

    long getSystemInstallTime(Context context) {
        return getSharedPreferences(context).getLong(TIPS_SYSTEM_INSTALL_TIME, 0);
    }
}
