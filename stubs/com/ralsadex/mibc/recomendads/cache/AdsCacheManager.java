/*
 * Stand-in for the recommended-ads client of the maker's ad service (com.ralsadex.mibc.recomendads),
 * which can't be had: keeps a list of ads under a key in the app's SharedPreferences, as the JSON
 * the service answers with.
 */
package com.ralsadex.mibc.recomendads.cache;

import android.content.Context;

import com.ralsadex.mibc.recomendads.AdsUtils;
import com.ralsadex.mibc.recomendads.model.AppAdsItem;

import java.util.ArrayList;

public class AdsCacheManager {

    private static final String PREFS = "recommend_ads_cache";
    private static final AdsCacheManager INSTANCE = new AdsCacheManager();

    public static AdsCacheManager getInstance() {
        return INSTANCE;
    }

    /** Replaces what was kept under the key. */
    public void save(Context context, ArrayList<AppAdsItem> items, String key) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(key, AdsUtils.toJson(items)).apply();
    }
}
