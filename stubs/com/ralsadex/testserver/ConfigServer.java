/*
 * Replacement for the config server that com.net.core's ConfigManager fetches from, which can't be
 * had: a local HTTP server on 127.0.0.1 and a free port that answers every request with the config
 * values it holds, as one JSON object of strings. Point the app at it with the system property
 * ConfigManager.SERVER_URL_PROPERTY = url().
 */
package com.ralsadex.testserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class ConfigServer {

    private final Map<String, String> values = new LinkedHashMap<>();
    private HttpServer server;

    public synchronized void put(String key, String value) {
        values.put(key, value);
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try (InputStream in = exchange.getRequestBody()) {
                    while (in.read() != -1) {
                        // the request's params are not needed to answer
                    }
                }
                byte[] body;
                synchronized (ConfigServer.this) {
                    body = new JSONObject(values).toString().getBytes(StandardCharsets.UTF_8);
                }
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/config";
    }

    public void stop() {
        server.stop(0);
    }
}
