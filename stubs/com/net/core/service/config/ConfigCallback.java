/*
 * Stand-in for the maker's network core library (com.net.core), which can't be had: the end of a
 * remote-config fetch. Both methods run on a network thread.
 */
package com.net.core.service.config;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;

public interface ConfigCallback {

    /** The fetch failed; the values kept before stay as they were. */
    void onFailure(Call call, IOException e);

    /** The values the server sent, already kept by ConfigManager. */
    void onSuccess(Call call, Map<String, String> params) throws IOException;
}
