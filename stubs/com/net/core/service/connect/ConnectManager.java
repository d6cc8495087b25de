/*
 * Stand-in for the maker's network core library (com.net.core), which can't be had: posts the
 * given parameters as a form to a URL through okhttp3 and hands the answer's body to a
 * ResponseCallback.
 */
package com.net.core.service.connect;

import android.content.Context;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ConnectManager {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final ConnectManager INSTANCE = new ConnectManager();

    public static ConnectManager with(Context context) {
        return INSTANCE;
    }

    /**
     * Runs the request in the background. Parameters with a null value are left out. A URL that
     * can't be parsed fails at once, with a null call.
     */
    public void request(final ResponseCallback callback, String url, Map<String, String> params) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (param.getKey() != null && param.getValue() != null) {
                    form.add(param.getKey(), param.getValue());
                }
            }
        }
        Request request;
        try {
            request = new Request.Builder().url(url).post(form.build()).build();
        } catch (IllegalArgumentException e) {
            callback.onFailure(null, new IOException("bad url: " + url, e));
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        callback.onFailure(call, new IOException("HTTP " + response.code()));
                        return;
                    }
                    callback.onResponse(call, body.string());
                }
            }
        });
    }
}
