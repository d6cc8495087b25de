/*
 * Collects device facts into a UsBean for a statistics record. setUsBean reads display metrics,
 * Build fields, the default locale, the package's version code, the active network and the
 * telephony operator, then the install id. The id is made once as a random UUID and kept in the
 * private preferences file "statistic_device", so later calls and launches report the same id
 * until the app's data is cleared.
 */
package com.ralsadex.statistic.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.ralsadex.statistic.bean.UsBean;

import java.util.Locale;
import java.util.UUID;

/**
 * Fills a record's user part with what the device tells without extra permissions: screen, OS,
 * model, language, app package and version, network type and operator, and an id kept per install.
 */
public class DeviceBasicInfo {

    private static DeviceBasicInfo sInstance;

    /**
     * Lazily creates the shared instance; synchronized so two first callers cannot make two.
     */
    public static synchronized DeviceBasicInfo getInstance() {
        if (sInstance == null) {
            sInstance = new DeviceBasicInfo();
        }
        return sInstance;
    }

    public void setUsBean(Context context, UsBean usBean) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        usBean.setH(dm.heightPixels);
        usBean.setW(dm.widthPixels);
        usBean.setSv(Build.VERSION.SDK_INT);
        usBean.setVc(Build.VERSION.INCREMENTAL);
        usBean.setVn(Build.VERSION.RELEASE);
        usBean.setOs("Android");
        usBean.setBr(Build.MODEL);
        usBean.setLa(Locale.getDefault().getLanguage());
        try {
            // Package name and version code joined by an underscore, e.g. "com.x.app" at version
            // 12 gives "com.x.app_12"; if the package lookup throws, the bare name is used.
            usBean.setPn(context.getPackageName() + "_"
                    + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (Exception e) {
            usBean.setPn(context.getPackageName());
        }
        usBean.setCh(getNetType(context));
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a telephony service the operator stays null.
        usBean.setOp(tm == null ? null : tm.getNetworkOperator());
        usBean.setUuid(getUuid(context));
    }

    /**
     * The codes of UsBean.ch: -1 no network, 1 Wi-Fi, 4 4G, 8 3G, 16 2G.
     */
    private static String getNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "-1";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "1";
        }
        // A connected network that is not Wi-Fi is classed by its subtype; a subtype not listed
        // here, such as UMTS or an unknown subtype 0, falls to the default and reports "8".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "16";
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
                return "4";
            default:
                return "8";
        }
    }

    private static String getUuid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("statistic_device", Context.MODE_PRIVATE);
        String uuid = prefs.getString("uuid", null);
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // the next call in this process already finds the id.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }
}
