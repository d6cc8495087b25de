/*
 * Builds the string maps sent as request parameters for feedback, update checks and service
 * configuration. Each builder starts either from the shared common parameters or from an empty
 * map, then adds a compression flag and the package name. Feedback also attaches a timestamp and
 * an MD5 sign from getFeedbackSign, and the update map carries the version code from
 * getVersionCode.
 */
package com.ralsadex.settings.network;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.net.core.unit.CommonParamsUtil;
import com.net.core.unit.DeviceInfo;
import com.ralsadex.settings.SettingUtil;
import com.ralsadex.settings.md5.DigestUtils;

import java.io.IOException;
import java.util.HashMap;

public class ParamsAssist {

    public static HashMap<String, String> getFeedbackParam(Context context, boolean append, boolean compress, String description,
                                                           String email, long timestamp, String issueType) {
        HashMap<String, String> map;
        if (append) {
            map = CommonParamsUtil.getCommonParams(context);
        } else {
            map = new HashMap<>();
        }
        // The compression hint is sent as text: "1" when compress is true and "0" otherwise.
        String expectcompress = compress ? "1" : "0";
        String country = DeviceInfo.getInstance(context).getCountry();
        map.put("expect_server_compress", expectcompress);
        map.put("inner_package_name", context.getPackageName());
        map.put("description", description);
        map.put("issueType", issueType);
        if (email != null) {
            map.put("contact", email);
        }
        map.put("country", country);

        String timestampText = "";
        try {
            timestampText = String.valueOf(timestamp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The sign uses the same description, email, country and timestamp values that go into the
        // map.
        String sign = getFeedbackSign(context, description, email, country,
                timestamp);
        map.put("timestamp", timestampText);
        map.put("sign", sign);
        return map;
    }

    public static String getFeedbackSign(Context context, String content, String email, String country, long timestamp) {
        StringBuffer sb = new StringBuffer();
        String sign = "";
        // Fields are joined with "&" in a fixed order, and a null or empty email or country is
        // skipped. Content is always appended, so a null description adds the text "null".
        // Example: content "hi", no email, country "US", timestamp 1000 and package "a.b" give
        // "hi&US&1000&a.b&" followed by the salt constant.
        sb.append(content).append("&");
        if (email != null && !email.isEmpty()) {
            sb.append(email).append("&");
        }
        if (country != null && !country.isEmpty()) {
            sb.append(country).append("&");
        }

        sb.append(timestamp).append("&");

        sb.append(context.getPackageName()).append("&");

        sb.append("YOUR_FEEDBACK_SIGN_SALT");

        // If hashing throws IOException, the exception is printed and the empty sign is returned.
        try {
            sign = DigestUtils.md5HexString(sb.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sign;
    }

    public static HashMap<String, String> getUpdateParam(Context context, boolean append, boolean compress) {
        HashMap<String, String> map;
        if (append) {
            map = CommonParamsUtil.getCommonParams(context);
        } else {
            map = new HashMap<>();
        }
        String expectcompress = compress ? "1" : "0";
        map.put("expect_server_compress", expectcompress);
        map.put("channel", SettingUtil.getChannel());
        map.put("inner_package_name", context.getPackageName());
        map.put("inner_version_code", String.valueOf(getVersionCode(context)));
        return map;
    }

    public static HashMap<String, String> getServiceConfigurationParmas(Context context, boolean append, boolean compress, String key) {
        HashMap<String, String> map;
        if (append) {
            map = CommonParamsUtil.getCommonParams(context);
        } else {
            map = new HashMap<>();
        }
        String expectcompress = compress ? "1" : "0";
        map.put("expect_server_compress", expectcompress);
        map.put("inner_package_name", context.getPackageName());
        if (key != null) {
            map.put("keys", key);
        }
        return map;
    }

    /**
     * Reads this app's own version code from PackageManager and falls back to 0 when the package
     * lookup fails.
     */
    public static int getVersionCode(Context ctx) {
        int versionCode = 0;
        try {
            PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}
