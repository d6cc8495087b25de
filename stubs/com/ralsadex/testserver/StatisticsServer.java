package com.ralsadex.testserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Stand-in for the statistics server that StaisticsAPI posts to: a local HTTP endpoint on
 * 127.0.0.1 and a free port. It keeps each POSTed record that is a non-empty JSON object
 * and answers 200; anything else gets 400. Point the app at it with the system property
 * "statistics.server.url" set to url().
 */
public class StatisticsServer {

    private final HttpServer mServer;
    private final List<JSONObject> mReceived = new ArrayList<JSONObject>();

    public StatisticsServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/log", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                int status = 400;
                try {
                    JSONObject record = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
                    if ("POST".equals(exchange.getRequestMethod()) && record.length() > 0) {
                        synchronized (mReceived) {
                            mReceived.add(record);
                        }
                        status = 200;
                    }
                } catch (Exception e) {
                    // not a JSON record: 400
                }
                exchange.sendResponseHeaders(status, -1);
                exchange.close();
            }
        });
        mServer.start();
    }

    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/log";
    }

    /** The records received so far, oldest first. */
    public List<JSONObject> received() {
        synchronized (mReceived) {
            return new ArrayList<JSONObject>(mReceived);
        }
    }

    public void stop() {
        mServer.stop(0);
    }
}
