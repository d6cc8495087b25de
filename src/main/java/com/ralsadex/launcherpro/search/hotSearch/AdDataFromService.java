package com.ralsadex.launcherpro.search.hotSearch;

import android.content.Context;
import android.content.pm.PackageManager;

import com.net.core.service.connect.ConnectManager;
import com.net.core.service.connect.ResponseCallback;
import com.net.core.unit.DeviceInfo;
import com.ralsadex.launcherpro.search.BuildConfig;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Asks the ad server for the hot sites (ad id 1) and hot games (ad id 3) of the hot-search panel.
 * The server's address is the system property {@link #SERVER_URL_PROPERTY}, else
 * BuildConfig.ADVERTISING_URL.
 */
public class AdDataFromService {

    public static final String SERVER_URL_PROPERTY = "search.advertising.url";

    public static String getCountry(Context context) {
        return DeviceInfo.getInstance(context).getCountry();
    }

    public static String getLanguage(Context context) {
        return Locale.getDefault().getLanguage();
    }

    /**
     * The app's version name; empty when the package manager doesn't know it.
     */
    public static String getVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name != null ? name : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static Map<String, String> getAdListParams(String pkgName, int adId, int user, String country,
            String language, String version) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pkg", pkgName);
        params.put("adID", String.valueOf(adId));
        params.put("user", String.valueOf(user));
        params.put("country", country);
        params.put("language", language);
        params.put("version", version);
        return params;
    }

    /**
     * Posts the params; the answer's body reaches the callback off the main thread.
     */
    public static void getAdDataFromServer(Context context, ResponseCallback callback, Map<String, String> params) {
        String url = System.getProperty(SERVER_URL_PROPERTY, BuildConfig.ADVERTISING_URL);
        ConnectManager.with(context).request(callback, url, params);
    }
}
