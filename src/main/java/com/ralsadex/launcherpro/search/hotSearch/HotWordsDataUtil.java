package com.ralsadex.launcherpro.search.hotSearch;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.net.core.service.connect.ConnectManager;
import com.net.core.service.connect.ResponseCallback;
import com.net.core.unit.CommonParamsUtil;
import com.ralsadex.launcherpro.search.BuildConfig;
import com.ralsadex.launcherpro.search.data.hotWord.HotWordInfo;

import java.util.ArrayList;
import java.util.Map;

/**
 * Asks the hot words server for the words trending in the device's country and language. The
 * server's address is the system property {@link #SERVER_URL_PROPERTY}, else
 * BuildConfig.TRENDS_URL. The server and the saved list both use one shape: a JSON array of
 * {"keyword"} objects.
 */
public class HotWordsDataUtil {

    public static final String SERVER_URL_PROPERTY = "search.trends.url";

    public static Map<String, String> getHotWordParams(Context context) {
        return CommonParamsUtil.getCommonParams(context);
    }

    /**
     * Posts the params; the answer's body reaches the callback off the main thread.
     */
    public static void getHotWordDataFromServer(Context context, ResponseCallback callback, Map<String, String> params) {
        String url = System.getProperty(SERVER_URL_PROPERTY, BuildConfig.TRENDS_URL);
        ConnectManager.with(context).request(callback, url, params);
    }

    /**
     * The words; empty, never null, when there are none or the text can't be read.
     */
    public static ArrayList<HotWordInfo> getHotWordList(String json) {
        ArrayList<HotWordInfo> words = null;
        try {
            words = new Gson().fromJson(json, new TypeToken<ArrayList<HotWordInfo>>() { }.getType());
        } catch (JsonParseException e) {
            Log.w("HotWordsDataUtil", "unreadable hot words: " + e);
        }
        return words != null ? words : new ArrayList<HotWordInfo>();
    }
}
