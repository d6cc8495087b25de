package com.ralsadex.update.utils;

import org.json.JSONObject;

public class JsonUtil {

    /** The int under key, or 0 when it is missing or no number. */
    public static int getInt(JSONObject json, String key) {
        return json.optInt(key, 0);
    }
}
