/*
 * Makes one blocking HTTP call with HttpURLConnection and turns every outcome into an
 * HttpsResponse: the body on HTTP 200, the status on any other answer, and -1 with the exception
 * text on failure.
 */
package com.ralsadex.update.httpurlconnection;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpsRequest {

    /**
     * Sends params form-encoded, as the body of a POST or the query of another method. Never
     * returns null: a status other than 200 gives that status as the code, an I/O error -1.
     */
    public static HttpsResponse httpRequestAddParams(Context context, String url, String method,
            Map<String, String> params) {
        HttpURLConnection conn = null;
        try {
            // Joins key=value pairs with '&', each part URL-encoded in UTF-8, in the map's
            // iteration order; e.g. {q: "a b", v: null} gives "q=a+b&v=". A null params map throws
            // inside the try and so ends as code -1.
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
            boolean post = "POST".equalsIgnoreCase(method);
            // Only a non-POST call with a non-empty form gets "?" and the form appended; a POST
            // sends the form as its body instead.
            conn = (HttpURLConnection) new URL(post || form.length() == 0 ? url : url + "?" + form).openConnection();
            // 15 seconds to connect and 15 seconds for each read.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod(method);
            if (post) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(form.toString().getBytes("UTF-8"));
                }
            }
            int status = conn.getResponseCode();
            // Other 2xx codes are returned this way too, e.g. 404 gives code 404 with "HTTP 404";
            // success becomes 1, which no HTTP status can equal.
            if (status != HttpURLConnection.HTTP_OK) {
                return new HttpsResponse(status, "HTTP " + status);
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    body.write(buffer, 0, read);
                }
                return new HttpsResponse(HttpsResponse.SUCCESS, body.toString("UTF-8"));
            }
        } catch (IOException | RuntimeException e) {
            return new HttpsResponse(-1, String.valueOf(e));
        } finally {
            // Runs on every path, including the early return for a non-200 status.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
