/*
 * Maps the saved search engine choice, stored under SEARCH_ENGINE_URL_KEY, to a query URL prefix
 * and an icon resource, and builds a regional form of the YAHOO_URL prefix from the SIM's mobile
 * country code. When the stored value is still DEFAULT_ENGINE_URL_VALUE, getEngineUrl and
 * getEngineIconRes both fall back on the country code, and getEngineUrl also consults a remote
 * config number. Each URL prefix ends with its query parameter name and an equals sign, so the
 * search text belongs at its end.
 */
package com.ralsadex.launcherpro.search.common;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.net.core.service.config.ConfigManager;
import com.net.core.base.ConfigKeyHelper;
import com.ralsadex.launcherpro.search.SearchResources;
import com.ralsadex.launcherpro.search.data.SettingsStore;
import com.ralsadex.launcherpro.search.util.CountryCodeHelper;

import java.util.HashMap;
import java.util.Map;

/**
 *  Search engine Configuration
 */
public class SearchEngineConfig {

    public static final String SHOW_APP_KEY = "key_is_show_app";
    public static final String SHOW_CONTACT_KEY = "key_is_show_contact";
    public static final String SHOW_MESSAGE_KEY = "key_is_show_message";

    public static final String SEARCH_ENGINE_URL_KEY = "key_search_engine_url";
    public static final String ENGINE_CHANGED_ACTION = "com.ralsadex.launcherpro.action.SEARCH_ENGINE_CHANGED";
    public static final String APP_CHANGED_ACTION = "com.ralsadex.launcherpro.action.SEARCH_APP_CHANGED";
    public static final String CONTACT_CHANGED_ACTION = "com.ralsadex.launcherpro.action.SEARCH_CONTACT_CHANGED";
    public static final String MESSAGE_CHANGED_ACTION = "com.ralsadex.launcherpro.action.SEARCH_MESSAGE_CHANGED";

    /**
     * Stored value meaning no engine has been picked yet. Both getters compare against it with
     * equals, so it must never equal one of the engine URLs.
     */
    public static final String DEFAULT_ENGINE_URL_VALUE = "default_engine_url";

    //search engine
    public static final String GOOGLE_URL = "http://rd.start.fyi/search?rtag=tla&q=";
    public static final String BAIDU_URL = "http://www.baidu.com/s?wd=";
    public static final String BING_URL = "http://www.bing.com/search?q=";
    public static final String YANDEX_URL = "https://yandex.ru/search/touch/?clid=YOUR_YANDEX_CLID&text=";
    public static final String YAHOO_URL = "https://ar.search.yahoo.com/yhs/mobile/search?hspart=cheetah&hsimp=yhs-cheetah_055&type=YOUR_YAHOO_TYPE_ID&p=";

    public static final String YAHOO_TYPE_ID = "YOUR_YAHOO_TYPE_ID";


    /**
     * Reads the stored engine URL and returns a drawable id. For the default value it uses only
     * the country test, not the remote config that getEngineUrl reads, so a non-ru default shows
     * ic_engine_default even when the URL resolves to a specific engine.
     */
    public static int getEngineIconRes(Context context) {
        int iconResId = -1;
        String url = SettingsStore.getInstance(context).getString(SEARCH_ENGINE_URL_KEY,
                DEFAULT_ENGINE_URL_VALUE);
        if(url.equals(DEFAULT_ENGINE_URL_VALUE)) {
            String countryCode = CountryCodeHelper.getCountryCode();
            // Lowercasing makes this a case-insensitive substring test, so "RU" and "ru" both pick
            // the Yandex icon.
            if(countryCode.toLowerCase().contains("ru")) {
                iconResId = SearchResources.DrawableRes.ic_search_yandex;
            } else {
                iconResId = SearchResources.DrawableRes.ic_engine_default;
            }
            return iconResId;
        }
        // A string switch compares with equals, so only an exact copy of one of the five constants
        // gets its own icon. Any other stored string, such as a URL with a changed parameter,
        // falls to the default branch and gets the Google icon.
        switch(url) {
            case GOOGLE_URL:
                iconResId = SearchResources.DrawableRes.ic_search_google;
                break;
            case BAIDU_URL:
                iconResId = SearchResources.DrawableRes.ic_broswer_baidu;
                break;
            case BING_URL:
                iconResId = SearchResources.DrawableRes.ic_broswer_bing;
                break;
            case YANDEX_URL:
                iconResId = SearchResources.DrawableRes.ic_search_yandex;
                break;
            case YAHOO_URL:
                iconResId = SearchResources.DrawableRes.ic_broswer_yahoo;
                break;
            default:
                iconResId = SearchResources.DrawableRes.ic_search_google;
                break;
        }
        return iconResId;
    }

    public static String getEngineUrl(Context context) {
        // The result stays YAHOO_URL for a default choice outside ru when the remote value is
        // empty or is anything other than "1" to "5".
        String url = YAHOO_URL;
        String engineUrl = SettingsStore.getInstance(context).getString(SEARCH_ENGINE_URL_KEY,
                DEFAULT_ENGINE_URL_VALUE);
        // default engineUrl
        if(engineUrl.equals(DEFAULT_ENGINE_URL_VALUE)) {
            String countryCode = CountryCodeHelper.getCountryCode();
            if(countryCode.toLowerCase().contains("ru")) {
                url = YANDEX_URL;

            } else {
                // Remote config picks the default engine by number
                String engine = ConfigKeyHelper.getKey("default_search_engine", context);
                // The remote value is matched as text. For example, "3" picks BING_URL, while " 3"
                // or "03" reaches the default branch and leaves YAHOO_URL.
                String result = ConfigManager.getInstance(context).getValue(engine);

                if(!TextUtils.isEmpty(result))
                    switch(result) {
                        case "1":
                            url = GOOGLE_URL;
                            break;
                        case "2":
                            url = BAIDU_URL;
                            break;
                        case "3":
                            url = BING_URL;
                            break;
                        case "4":
                            url = YANDEX_URL;
                            break;
                        case "5":
                            url = YAHOO_URL;
                            break;
                        default:
                            break;
                    }
            }
        } else {
            // The key already holds a non-default value here, so this second read returns that
            // stored URL. Its YAHOO_URL default only applies when the key is absent.
            url = SettingsStore.getInstance(context).getString(SEARCH_ENGINE_URL_KEY,
                    YAHOO_URL);
        }
        return url;
    }

    /**
     * Returns the mobile YAHOO_URL form with a regional host prefix chosen by mobile country code.
     * For example, SIM operator "23410" gives mcc "234", which maps to "uk.", so the host gets a
     * "uk." prefix. The fallback "0" or any unmapped code leaves the host with no prefix.
     */
    public static String getYahooCountryUrl(Context context) {
        String mcc = getMccPrefix(context);
        Log.d("SearchEngineConfig", "mcc: "+mcc);
        String prdmin = "";
        // Mobile country code to Yahoo regional subdomain
        Map<Integer, String> totalDomains = new HashMap<>();
        totalDomains.put(722, "ar.");
        totalDomains.put(232, "at.");
        totalDomains.put(724, "ca.");
        totalDomains.put(232, "ar.");
        totalDomains.put(722, "ar.");
        totalDomains.put(232, "at.");
        totalDomains.put(724, "br.");
        totalDomains.put(302, "ca.");
        totalDomains.put(228, "ch.");
        totalDomains.put(730, "cl.");
        totalDomains.put(732, "co.");
        totalDomains.put(262, "de.");
        totalDomains.put(238, "dk.");
        totalDomains.put(288, "dk.");
        totalDomains.put(290, "dk.");
        totalDomains.put(214, "es.");
        totalDomains.put(244, "fi.");
        totalDomains.put(208, "fr.");
        totalDomains.put(308, "fr.");
        totalDomains.put(340, "fr.");
        totalDomains.put(543, "fr.");
        totalDomains.put(546, "fr.");
        totalDomains.put(547, "fr.");
        totalDomains.put(647, "fr.");
        totalDomains.put(742, "fr.");
        totalDomains.put(454, "hk.");
        totalDomains.put(510, "id.");
        totalDomains.put(404, "in.");
        totalDomains.put(405, "in.");
        totalDomains.put(406, "in.");
        totalDomains.put(222, "it.");
        totalDomains.put(502, "malaysia.");
        totalDomains.put(334, "mx.");
        totalDomains.put(204, "nl.");
        totalDomains.put(362, "nl.");
        totalDomains.put(363, "nl.");
        totalDomains.put(242, "no.");
        totalDomains.put(716, "pe.");
        totalDomains.put(515, "ph.");
        totalDomains.put(240, "se.");
        totalDomains.put(525, "sg.");
        totalDomains.put(520, "th.");
        totalDomains.put(466, "tw.");
        totalDomains.put(234, "uk.");
        totalDomains.put(235, "uk.");
        totalDomains.put(236, "uk.");
        totalDomains.put(272, "uk.");
        totalDomains.put(346, "uk.");
        totalDomains.put(348, "uk.");
        totalDomains.put(350, "uk.");
        totalDomains.put(365, "uk.");
        totalDomains.put(376, "uk.");
        totalDomains.put(750, "uk.");
        totalDomains.put(734, "ve.");
        totalDomains.put(452, "vn.");

        if (mcc.equals("") || totalDomains.get(Integer.valueOf(mcc)) == null) {
        } else {
            Log.d("SearchEngineConfig", "getYahooUrl: "+totalDomains.get(Integer.valueOf(mcc)));
            prdmin = totalDomains.get(Integer.valueOf(mcc));
        }
        return "https://"+prdmin+"search.yahoo.com/yhs/mobile/search?hspart=cheetah&hsimp=yhs-cheetah_055&type=YOUR_YAHOO_TYPE_ID&p=";
    }

    /**
     * getSimOperator returns the MCC followed by the MNC, so the first three characters are the
     * country code. The method returns "0" when the context is null or the operator string is
     * empty or shorter than three characters; "0" has no map entry, so the regional lookup adds no
     * prefix.
     */
    private static String getMccPrefix(Context context) {
        String mccPrefix = "0";
        if (context == null) {
            return mccPrefix;
        }
        TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String prdInfo = mTelephonyManager.getSimOperator();
        if (TextUtils.isEmpty(prdInfo) || prdInfo.length() < 3) {
            return mccPrefix;
        }
        mccPrefix = prdInfo.substring(0, 3);
        return mccPrefix;
    }
}
