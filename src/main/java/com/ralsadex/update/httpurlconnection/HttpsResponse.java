package com.ralsadex.update.httpurlconnection;

/**
 * Outcome of an HttpsRequest: code 1 with the body as msg, or another code with the error text.
 */
public class HttpsResponse {

    public static final int SUCCESS = 1;

    private final int code;
    private final String msg;

    public HttpsResponse(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
