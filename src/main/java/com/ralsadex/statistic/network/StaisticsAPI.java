package com.ralsadex.statistic.network;

import android.content.Context;
import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends statistics records to the statistics server, whose address is the system property
 * "statistics.server.url". Without it nothing is sent and the records stay stored.
 */
public class StaisticsAPI {

    public static final String SERVER_URL_PROPERTY = "statistics.server.url";

    /**
     * POSTs one record's JSON; true only when the server answers 200.
     */
    public static boolean sendLog(Context context, String json, int connectTimeout, int readTimeout) {
        String url = System.getProperty(SERVER_URL_PROPERTY);
        if (url == null || url.isEmpty()) {
            return false;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(json.getBytes("UTF-8"));
            out.close();
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            Log.w("StaisticsAPI", "sendLog failed: " + e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
