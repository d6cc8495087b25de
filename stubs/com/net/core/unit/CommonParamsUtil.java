/*
 * Stand-in for the maker's network core library (com.net.core), which can't be had: the
 * parameters every request carries, in a new map the caller may add to.
 */
package com.net.core.unit;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Locale;

public class CommonParamsUtil {

    public static HashMap<String, String> getCommonParams(Context context) {
        HashMap<String, String> params = new HashMap<>();
        params.put("country", DeviceInfo.getInstance(context).getCountry());
        params.put("language", Locale.getDefault().getLanguage());
        params.put("brand", Build.BRAND);
        params.put("model", Build.MODEL);
        params.put("os_version", String.valueOf(Build.VERSION.SDK_INT));
        return params;
    }
}
