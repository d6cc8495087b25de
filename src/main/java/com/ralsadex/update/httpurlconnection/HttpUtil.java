package com.ralsadex.update.httpurlconnection;

import java.util.Map;

public class HttpUtil {

    /**
     * For debug builds: puts the test imsi and model given by the system properties
     * "update.test.imsi" and "update.test.model"; true when both were set and put.
     */
    public static boolean getTestParamsMap(Map<String, String> params) {
        String imsi = System.getProperty("update.test.imsi");
        String model = System.getProperty("update.test.model");
        if (imsi == null || model == null) {
            return false;
        }
        params.put("imsi", imsi);
        params.put("model", model);
        return true;
    }
}
