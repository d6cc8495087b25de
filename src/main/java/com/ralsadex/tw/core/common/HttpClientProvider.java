package com.ralsadex.tw.core.common;

import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

/**
 * The one HTTP client of the wallpaper caches and their server API.
 */
public class HttpClientProvider {

    private static OkHttpClient sClient;

    public static synchronized OkHttpClient getClient() {
        if (sClient == null) {
            sClient = new OkHttpClient();
            sClient.setConnectTimeout(15, TimeUnit.SECONDS);
            sClient.setReadTimeout(20, TimeUnit.SECONDS);
        }
        return sClient;
    }
}
