/*
 * Gets the device ID and subscriber ID, preferring TelephonyManager when the platform is below
 * Android M or READ_PHONE_STATE is granted, and otherwise, in some methods, asking MiddleMan's
 * provider lookups. The getDeviceId and getSubscriberId methods return an empty string instead of
 * null when the context is null, nothing is found or an exception is thrown.
 */
package com.ralsadex.update.middleman;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ralsadex.update.debug.LogUtils;

public class PackageManagerUtil {

    /**
     * When encrypt is true, a TelephonyManager result is encrypted here with MiddleMan.PASSWORD.
     * If that read yields nothing, the provider is asked instead: for the encrypted UID when
     * encrypt is true, for the plain device ID otherwise, and its answer is returned as given,
     * including the IMEI fallback. Any exception ends in an empty string.
     */
    private static String getDeviceId(Context context, boolean encrypt) {

        String ret = "";
        if (context == null) {
            return ret;
        }
        try {

            // Below Android M the permission is granted at install time, so the direct read is
            // tried without a runtime check.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                    || context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                ret = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                LogUtils.showLog(context, "SDK_INT<M OR READ_PHONE_STATE ="+ret);
                if (!TextUtils.isEmpty(ret)) {
                    if (encrypt)
                        ret = encrypt(ret);
                    return ret;
                }
            }

            if (encrypt) {
                ret = MiddleMan.getEncrypedDeviceUid(context);
                LogUtils.showLog(context, "encryptDeviceId="+ret);

            } else {
                ret = MiddleMan.getDeviceId(context);
            }

            if (!TextUtils.isEmpty(ret)) {
                return ret;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return "";
    }

    /**
     * Reads only from TelephonyManager with no provider fallback, unlike getEncryptDeviceId, so it
     * returns an empty string whenever the permission is missing on Android M or later.
     */
    public static String getDeviceId(Context context) {

        String ret = "";
        if (context == null) {
            return ret;
        }
        try {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                    || context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                ret = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                LogUtils.showLog(context, "SDK_INT<M OR READ_PHONE_STATE ="+ret);
                if (!TextUtils.isEmpty(ret)) {
                    return ret;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return "";
    }

    public static String getEncryptDeviceId(Context context) {
        return getDeviceId(context, true);
    }

    /**
     * Returns MiddleMan's device UID, or its IMEI fallback, with no encryption applied here; the
     * result can be null.
     */
    public static String getEncryptDeviceUId(Context context) {
        return MiddleMan.getDeviceUid(context);
    }

    private static String encrypt(String src) {
        return MiddleMan.encrypt(src, MiddleMan.PASSWORD);
    }

    public static String getSubscriberId(Context context) {

        String ret = "";
        if (context == null) {
            return ret;
        }
        try {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                    || context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                ret = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
                if (!TextUtils.isEmpty(ret)) {
                    return ret;
                }
            }

            // Reached when the direct read is not allowed or gives nothing, so the provider lookup
            // is the fallback.
            ret = MiddleMan.getSubscriberId(context);

            if (!TextUtils.isEmpty(ret)) {
                return ret;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return "";
    }
}
