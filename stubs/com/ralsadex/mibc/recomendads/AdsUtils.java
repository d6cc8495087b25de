/*
 * Stand-in for the recommended-ads client of the maker's ad service (com.ralsadex.mibc.recomendads),
 * which can't be had: the request parameters, the answer's parsing ({"ads":[{"pkg", "title",
 * "icon", "url", "desc"}, ...]}) and the filter that drops apps already installed.
 */
package com.ralsadex.mibc.recomendads;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.net.core.unit.DeviceInfo;
import com.ralsadex.mibc.recomendads.model.AppAdsItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AdsUtils {

    public static final String KEY_PACKAGE = "pkg";
    public static final String KEY_AD_TYPE = "ad_type";
    public static final String KEY_COUNT = "count";

    /** The requesting app, as the service knows it. */
    public static String getTag(Context context) {
        return context.getPackageName();
    }

    public static String getAdsId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getCountryCode(Context context) {
        return DeviceInfo.getInstance(context).getCountry();
    }

    public static Map<String, String> buildRequestParams(String packageName, int adType, int count,
                                                         String tag, String adsId, String country) {
        Map<String, String> params = new HashMap<>();
        params.put(KEY_PACKAGE, packageName);
        params.put(KEY_AD_TYPE, String.valueOf(adType));
        params.put(KEY_COUNT, String.valueOf(count));
        params.put("tag", tag);
        params.put("ads_id", adsId);
        params.put("country", country);
        return params;
    }

    /** The ads of an answer; none if it can't be read. */
    public static ArrayList<AppAdsItem> parseAdsItems(String json) {
        ArrayList<AppAdsItem> items = new ArrayList<>();
        if (json == null) {
            return items;
        }
        try {
            JSONArray ads = new JSONObject(json).getJSONArray("ads");
            for (int i = 0; i < ads.length(); i++) {
                JSONObject ad = ads.getJSONObject(i);
                items.add(new AppAdsItem(ad.optString("pkg"), ad.optString("title"), ad.optString("icon"),
                        ad.optString("url"), ad.optString("desc")));
            }
        } catch (JSONException e) {
            items.clear();
        }
        return items;
    }

    public static String toJson(List<AppAdsItem> items) {
        JSONArray ads = new JSONArray();
        try {
            for (AppAdsItem item : items) {
                ads.put(new JSONObject().put("pkg", item.getPackageName()).put("title", item.getTitle())
                        .put("icon", item.getIconUrl()).put("url", item.getClickUrl())
                        .put("desc", item.getDescription()));
            }
            return new JSONObject().put("ads", ads).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Drops, in place, the ads without a package and those for apps already installed. */
    public static void filterItems(Context context, ArrayList<AppAdsItem> items) {
        PackageManager pm = context.getPackageManager();
        for (Iterator<AppAdsItem> it = items.iterator(); it.hasNext(); ) {
            String pkg = it.next().getPackageName();
            if (TextUtils.isEmpty(pkg)) {
                it.remove();
                continue;
            }
            try {
                pm.getPackageInfo(pkg, 0);
                it.remove();
            } catch (PackageManager.NameNotFoundException notInstalled) {
                // kept
            }
        }
    }
}
