/*
 * Reads device and SIM identifiers by querying system ContentProviders, and encrypts or decrypts
 * strings with AES as upper-case hex. Each getter passes a method name as the query selection, and
 * the provider answers through the cursor's extras as a result_code plus a result value. String
 * lookups try three provider URIs in turn until one gives a non-empty answer, and the UID getters
 * fall back further to the IMEI lookup. The crypto helpers share one key rule: the password is
 * padded or cut to 32 characters and used as the AES key.
 */
package com.ralsadex.update.middleman;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.ralsadex.update.framework.log.NLog;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 通过ContentProvider获取外部接口.<br></br>
 */

public class MiddleMan {

    private static final String TAG = "MiddleMan_sdk";

    private static final Uri URI_ELABEL = Uri.parse("content://com.tct.gapp.elabel/com.tct.gapp.sdk");

    private static final Uri URI_MIDDLEMAN = Uri.parse("content://com.tct.gapp.middleman/com.tct.gapp.sdk");
    private static final String CIPHERMODE = "AES/ECB/PKCS5Padding";

    /**
     * Default password for the single-argument decrypt and for the encryption done in
     * PackageManagerUtil.
     */
    public static final String PASSWORD = "YOUR_AES_PASSWORD";

    public static boolean setShowTouchs(Context ctx) {

        return setWithMiddleMan(ctx, "", null);

    }

    /**
     * 获取IMEI<br></br>
     * 不要用于其它用途.
     */
    public static String getImei(Context context) {
        return getIMEIFromMiddleMan(context);
    }

    /**
     * 获取MSISDN
     */
    public static String getLine1Number(Context ctx) {
        return getStringFromMiddleMan(ctx, "getLine1Number", null);

    }

    public static String getNetworkOperator(Context ctx) {
        return getStringFromMiddleMan(ctx, "getNetworkOperator", null);
    }

    public static String getSubscriberId(Context ctx) {
        return getStringFromMiddleMan(ctx, "getSubscriberId", null);

    }

    public static String getSimSerialNumber(Context ctx) {
        return getStringFromMiddleMan(ctx, "getSimSerialNumber", null);

    }

    /**
     * 获取DevicdID.
     */
    public static String getDeviceId(Context ctx) {
        return getStringFromMiddleMan(ctx, "getDeviceID", null);

    }

    public static String getDeviceUid(Context ctx) {
        // An empty or null answer from all three providers falls back to the IMEI lookup, which
        // can itself return null; the two UID getters below follow the same rule.
        String uid = getStringFromMiddleMan(ctx, "getDeviceUID", null);

        if(TextUtils.isEmpty(uid)) {
            uid = getImei(ctx);
        }
        return uid;
    }

    public static String getShortDeviceUID(Context ctx) {
        String uid = getStringFromMiddleMan(ctx, "getShortDeviceUID", null);

        if(TextUtils.isEmpty(uid)) {
            uid = getImei(ctx);
        }
        return uid;
    }

    public static String getEncrypedDeviceUid(Context ctx) {
        String uid = getStringFromMiddleMan(ctx, "getEncryptedDeviceID", null);
        if(TextUtils.isEmpty(uid)) {
            uid = getImei(ctx);
        }
        return uid;
    }

    public static String decrypt(String text) {
        return decrypt(text, PASSWORD);
    }

    public static String decrypt(String text, String password) {

        String clearText = null;
        byte[] buffer = null;
        try {
            // A parse failure leaves buffer null; the cipher step below then throws inside its own
            // try, so this method returns null instead of throwing.
            buffer = hex2byte(text);
        } catch (Exception e) {
            e.printStackTrace();
        }

        byte[] clearBytes = decrypt(buffer, password);
        if (clearBytes != null) {
            try {
                clearText = new String(clearBytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, e.toString());
            }
        }

        return clearText;
    }


    private static SecretKeySpec createKey(String password) {
        byte[] data = null;
        if (password == null) {
            password = "";
        }
        // Pads with '0' up to 32 characters and cuts longer passwords to 32, so "abc" becomes
        // "abc" followed by 29 zeros; a null password is treated as empty.
        StringBuffer sb = new StringBuffer(32);
        sb.append(password);
        while (sb.length() < 32) {
            sb.append("0");
        }
        if (sb.length() > 32) {
            sb.setLength(32);
        }

        try {
            // The key bytes are the UTF-8 encoding of those 32 characters, so they form a 256-bit
            // AES key only when every character is single-byte.
            data = sb.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return new SecretKeySpec(data, "AES");
    }

    /**
     * Returns null and logs the error whenever key setup, cipher creation or doFinal throws, for
     * example on wrong padding or a null buffer.
     */
    private static byte[] decrypt(byte[] buffer, String password) {
        try {
            SecretKeySpec key = createKey(password);

            Cipher cipher = Cipher.getInstance(CIPHERMODE);
            cipher.init(Cipher.DECRYPT_MODE, key);
            return cipher.doFinal(buffer);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return null;
    }


    private static String byte2hex(byte[] buffer) {
        StringBuffer sb = new StringBuffer(buffer.length * 2);
        String tmp = "";
        for (int i = 0; i < buffer.length; i++) {
            // The 0xFF mask maps a negative byte into 0 to 255 before formatting, and single-digit
            // results get a leading zero: 0x0A becomes "0A" and -1 becomes "FF".
            tmp = Integer.toHexString(0xFF & buffer[i]);
            if (tmp.length() == 1) {// 每个字节8为，转为16进制标志，2个16进制位
                sb.append("0");
            }
            sb.append(tmp);
        }

        return sb.toString().toUpperCase();

    }

    /**
     * Null input or input shorter than two characters gives an empty array; an odd trailing
     * character is dropped, so "abc" yields the single byte 0xAB; a non-hex pair throws
     * NumberFormatException.
     */
    private static byte[] hex2byte(String str) {
        if (str == null) {
            return new byte[0];
        }
        if (str.length() < 2) {
            return new byte[0];
        }
        str = str.toLowerCase();
        byte[] l = new byte[str.length() / 2];
        for (int i = 0; i < l.length; i++) {
            l[i] = (byte) (Integer.parseInt(str.substring(i * 2, i * 2 + 2), 16) & 0xFF);
        }

        return l;
    }

    /**
     * Mirrors the decrypt helper with the same key rule, returning null when the cipher throws.
     */
    private static byte[] encrypt(byte[] buffer, String password) {
        try {
            SecretKeySpec key = createKey(password);
            System.out.println(key);
            Cipher cipher = Cipher.getInstance(CIPHERMODE);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher.doFinal(buffer);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return null;
    }

    /**
     * Encodes the text as UTF-8, encrypts it and returns the ciphertext as upper-case hex, the
     * same form that decrypt(String, String) parses.
     */
    public static String encrypt(String src, String password) {
        byte[] buffer = null;
        try {
            buffer = src.getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        byte[] clearBytes = encrypt(buffer, password);

        return byte2hex(clearBytes);
    }

    /**
     * 获取IMEI的方法，无需申请getDeviceID权限.<br></br>
     */
    private static String getIMEIFromMiddleMan(Context ctx) {
        String imei;
        // With a SIM card present the provider's getImei method is asked; without one its
        // getDeviceID method is used instead.
        if (((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE))
                .hasIccCard()) {
            imei = getStringFromMiddleMan(ctx, "getImei", null);
        } else {
            imei = getStringFromMiddleMan(ctx, "getDeviceID", null);

            NLog.d(TAG, "NO SIM CARD===imei===============" + imei);
        }

        // A literal "null" string answer becomes a real null, so the callers' TextUtils.isEmpty
        // checks treat it as missing.
        if ("null".equals(imei)) {
            imei = null;
        }
        return imei;
    }

    private static String getStringFromMiddleMan(Context ctx, String method,
                                                 String[] params) {

        // Lookup order is the elabel URI, then the middleman URI, then the middleman authority
        // with this app's package name as path; the first non-empty answer wins, and null or empty
        // comes back if all three fail.
        String ret = getStringFromMiddleMan(ctx, method, params, URI_ELABEL);

        if(TextUtils.isEmpty(ret)) {
            ret = getStringFromMiddleMan(ctx, method, params, URI_MIDDLEMAN);
        }

        if(TextUtils.isEmpty(ret)) {

            Uri uri_mid_packagename = Uri.parse("content://com.tct.gapp.middleman/" + ctx.getPackageName());

            ret = getStringFromMiddleMan(ctx, method, params, uri_mid_packagename);
        }
        return ret;
    }

    private static String getStringFromMiddleMan(Context ctx, String method, String[] params, Uri uri) {
        String ret = null;

        Cursor res = null;
        try {
            // No rows are read: the method name goes in as the selection and params as selection
            // arguments, and the answer is taken only from the cursor's extras.
            res = ctx.getContentResolver().query(uri, null, method,
                    params, null);

            if (res != null) {
                Bundle bundle = res.getExtras();

                // Only result_code 1 yields a value, read from "result"; codes 2 to 5 and any
                // other code are just logged and leave ret null, as does any exception.
                if (bundle.getInt("result_code") == 1) {
                    ret = bundle.getString("result");

                    if (!TextUtils.isEmpty(ret))
                        NLog.i("MiddleMan success", "Do MiddleMan action: " + method
                                + " success! Result: " + ret);
                    else
                        NLog.e("MiddleMan Error", "Do MiddleMan action: " + method
                                + " failed. Result is empty.");

                } else if (bundle.getInt("result_code") == 2) {
                    NLog.e("MiddleMan Error", "no such method " + method
                            + " or no match parameter number");
                } else if (bundle.getInt("result_code") == 3) {
                    NLog.e("MiddleMan Error", "method is null");

                } else if (bundle.getInt("result_code") == 4) {
                    NLog.e("MiddleMan Error", "package name is null");

                } else if (bundle.getInt("result_code") == 5) {
                    NLog.e("MiddleMan Error", "application not register");
                }
            } else {
                NLog.e("MiddleMan Error", "Query failed. Cursor is null.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed in finally, so the cursor is released even when reading its extras throws.
            if (res != null)
                res.close();
        }

        return ret;
    }

    private static boolean setWithMiddleMan(Context ctx, String method, String[] params) {

        boolean ret = false;

        Cursor res = ctx.getContentResolver().query(URI_ELABEL, null, method,
                params, null);
        if (res == null) {
            // Unlike the string lookup, the second URI is tried only when the first query returns
            // no cursor, not when it reports an error code, and there is no third package-name
            // URI.
            res = ctx.getContentResolver().query(URI_MIDDLEMAN, null, method, params, null);
        }
        if (res != null) {
            Bundle bundle = res.getExtras();

            if (bundle.getInt("result_code") == 1) {
                // A successful call reads a boolean "result"; every other case returns false.
                ret = bundle.getBoolean("result");

            } else if (bundle.getInt("result_code") == 2) {
                NLog.e("MiddleMan Error", "no such method " + method
                        + " or no match parameter number");
            } else if (bundle.getInt("result_code") == 3) {
                NLog.e("MiddleMan Error", "method is null");

            } else if (bundle.getInt("result_code") == 4) {
                NLog.e("MiddleMan Error", "package name is null");

            } else if (bundle.getInt("result_code") == 5) {
                NLog.e("MiddleMan Error", "application not register");
            }
        } else {
            NLog.e("MiddleMan Error", "Query failed. Cursor is null.");
        }

        if (res != null)
            res.close();

        return ret;

    }

}
