/*
 * Base of the stand-ins for the two update servers, which can't be had: a local HTTP server on
 * 127.0.0.1 (free port) that holds the newest APK of one package, answers the version check of its
 * subclass and serves the APK under /apk/file/<name>, resuming with Range requests.
 */
package com.ralsadex.testserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public abstract class ApkServer {

    protected final File apk;
    protected final String pkg;
    protected final int vcode;
    protected final String vname;
    private HttpServer server;

    protected ApkServer(File apk, String pkg, int vcode, String vname) {
        this.apk = apk;
        this.pkg = pkg;
        this.vcode = vcode;
        this.vname = vname;
    }

    /** Path of the version check, e.g. "/api/upgrade". */
    protected abstract String checkPath();

    /** The body answering a version check with these parameters. */
    protected abstract String answer(Map<String, String> params) throws Exception;

    /** Starts the server; returns its base address, "http://127.0.0.1:<port>". */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(checkPath(), exchange -> {
            try {
                send(exchange, 200, answer(params(exchange)).getBytes("UTF-8"));
            } catch (Exception e) {
                send(exchange, 500, String.valueOf(e).getBytes("UTF-8"));
            }
        });
        server.createContext("/apk/file/", this::serveApk);
        server.start();
        return baseUrl();
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    protected String apkUrl() {
        return baseUrl() + "/apk/file/" + apk.getName();
    }

    private void serveApk(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/apk/file/".length());
        if (!name.equals(apk.getName()) || !apk.isFile()) {
            send(exchange, 404, new byte[0]);
            return;
        }
        long length = apk.length();
        long from = 0;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            from = Long.parseLong(range.substring(6, range.indexOf('-')));
            if (from >= length) {
                send(exchange, 416, new byte[0]);
                return;
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (length - 1) + "/" + length);
        }
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        byte[] body = new byte[(int) (length - from)];
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            file.seek(from);
            file.readFully(body);
        }
        send(exchange, range != null ? 206 : 200, body);
    }

    /** The query and form-body parameters of a request. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                body.write(buffer, 0, read);
            }
        }
        String query = exchange.getRequestURI().getRawQuery();
        String all = (query == null ? "" : query) + "&" + body.toString("UTF-8");
        Map<String, String> params = new HashMap<>();
        for (String pair : all.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
