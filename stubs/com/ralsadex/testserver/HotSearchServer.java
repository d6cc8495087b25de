/*
 * Replacement for the two hot-search servers the search panel asks, which can't be had: a local
 * HTTP server on 127.0.0.1 and a free port. At adsUrl() it answers the form's "adID" with the
 * entries it holds for that id (1 hot sites, 3 hot games), as a JSON array of {"icon", "title",
 * "url"}; at hotWordsUrl() it answers the form's "country" with the words it holds for that
 * country, as a JSON array of {"keyword"}. Point the app at it with the system properties
 * AdDataFromService.SERVER_URL_PROPERTY = adsUrl() and HotWordsDataUtil.SERVER_URL_PROPERTY =
 * hotWordsUrl().
 */
package com.ralsadex.testserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class HotSearchServer {

    private final Map<String, JsonArray> ads = new HashMap<>();
    private final Map<String, JsonArray> words = new HashMap<>();
    private HttpServer server;

    public synchronized void putAd(int adId, String title, String icon, String url) {
        JsonObject ad = new JsonObject();
        ad.addProperty("icon", icon);
        ad.addProperty("title", title);
        ad.addProperty("url", url);
        list(ads, String.valueOf(adId)).add(ad);
    }

    public synchronized void putHotWord(String country, String keyword) {
        JsonObject word = new JsonObject();
        word.addProperty("keyword", keyword);
        list(words, country).add(word);
    }

    private static JsonArray list(Map<String, JsonArray> lists, String key) {
        JsonArray list = lists.get(key);
        if (list == null) {
            list = new JsonArray();
            lists.put(key, list);
        }
        return list;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/ads", new Lookup(ads, "adID"));
        server.createContext("/hotwords", new Lookup(words, "country"));
        server.start();
    }

    public String adsUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/ads";
    }

    public String hotWordsUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/hotwords";
    }

    public void stop() {
        server.stop(0);
    }

    /** Answers the list held under the value of one form field; an empty list when none is. */
    private class Lookup implements HttpHandler {
        private final Map<String, JsonArray> lists;
        private final String field;

        Lookup(Map<String, JsonArray> lists, String field) {
            this.lists = lists;
            this.field = field;
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            ByteArrayOutputStream form = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(form);
            }
            String key = null;
            for (String pair : form.toString(StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).equals(field)) {
                    key = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                }
            }
            byte[] body;
            synchronized (HotSearchServer.this) {
                JsonArray list = lists.get(key);
                body = (list != null ? list : new JsonArray()).toString().getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
