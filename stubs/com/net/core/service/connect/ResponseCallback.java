/*
 * Stand-in for the maker's network core library (com.net.core), which can't be had: the answer
 * of one HTTP request, as ConnectManager hands it over. Both methods run on a network thread.
 */
package com.net.core.service.connect;

import java.io.IOException;

import okhttp3.Call;

public interface ResponseCallback {

    /** The request could not be made, or the server answered with an error status. */
    void onFailure(Call call, IOException e);

    /** The body of a successful answer. */
    void onResponse(Call call, String response) throws IOException;
}
