package com.ralsadex.tw.core.common;

import com.squareup.okhttp.OkHttpClient;

/**
 * The same client under the name some callers use.
 */
public class HttpClientHolder {

    public static OkHttpClient getClient() {
        return HttpClientProvider.getClient();
    }
}
