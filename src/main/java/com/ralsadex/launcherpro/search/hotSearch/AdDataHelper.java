package com.ralsadex.launcherpro.search.hotSearch;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Reads the ad server's answer: a JSON array of {"icon", "title", "url"} objects.
 */
public class AdDataHelper {

    /**
     * The entries of the answer; empty, never null, when it holds none or can't be read.
     */
    public static ArrayList<AdSearchInfo> gsonParse(String json) {
        ArrayList<AdSearchInfo> list = null;
        try {
            list = new Gson().fromJson(json, new TypeToken<ArrayList<AdSearchInfo>>() { }.getType());
        } catch (JsonParseException e) {
            Log.w("AdDataHelper", "unreadable ad list: " + e);
        }
        return list != null ? list : new ArrayList<AdSearchInfo>();
    }
}
