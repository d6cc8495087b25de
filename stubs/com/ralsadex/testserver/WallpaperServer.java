package com.ralsadex.testserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the wallpaper server behind WallPaperApi, which can't be had: a local HTTP server
 * on 127.0.0.1 (free port) serving the classifies, specials (topics) and wallpapers it holds,
 * paged as asked, in WallPaperApi's JSON. Point the app at it with the system property
 * tw.wallpaper.server = getUrl().
 */
public class WallpaperServer {

    /** A wallpaper with its details. */
    public static class Wallpaper {
        public String id, thumbnailUrl, url, previewUrl, md5, author, type;
    }

    /** A classify or a special: its name and its wallpapers' ids in order. */
    public static class Group {
        public String id, name;
        public List<String> wallpapers = new ArrayList<>();
    }

    public static class Data {
        public List<Wallpaper> wallpapers = new ArrayList<>();
        public List<Group> classifies = new ArrayList<>();
        public List<Group> specials = new ArrayList<>();
    }

    private final Gson mGson = new Gson();
    private Data mData;
    private HttpServer mServer;

    public WallpaperServer(Data data) {
        mData = data;
    }

    /** Replaces the data the server holds. */
    public synchronized void setData(Data data) {
        mData = data;
    }

    public String start() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Object answer;
                synchronized (WallpaperServer.this) {
                    answer = answer(exchange.getRequestURI().getPath(), query(exchange.getRequestURI().getRawQuery()));
                }
                byte[] body = answer == null ? new byte[0] : mGson.toJson(answer).getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        mServer.start();
        return getUrl();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    private static Map<String, List<String>> query(String raw) throws IOException {
        Map<String, List<String>> params = new HashMap<>();
        if (raw == null) return params;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            List<String> values = params.get(key);
            if (values == null) params.put(key, values = new ArrayList<>());
            values.add(value);
        }
        return params;
    }

    private static String first(Map<String, List<String>> params, String key) {
        List<String> values = params.get(key);
        return values == null ? null : values.get(0);
    }

    private static int number(Map<String, List<String>> params, String key) {
        try {
            return Math.max(0, Integer.parseInt(first(params, key)));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private Object answer(String path, Map<String, List<String>> params) {
        int start = number(params, "start");
        int count = number(params, "count");
        if (path.equals("/classify/detail")) return groupPage(mData.classifies, first(params, "id"), start, count);
        if (path.equals("/special/detail")) return groupPage(mData.specials, first(params, "id"), start, count);
        if (path.equals("/special")) return specialsPage(start, count);
        if (path.equals("/detail")) return details(params.get("id"));
        return null;
    }

    private Wallpaper wallpaper(String id) {
        for (Wallpaper w : mData.wallpapers) {
            if (w.id.equals(id)) return w;
        }
        return null;
    }

    private static <T> List<T> page(List<T> all, int start, int count) {
        return new ArrayList<>(all.subList(Math.min(start, all.size()), Math.min(start + count, all.size())));
    }

    private static Map<String, Object> envelope(Map<String, Object> data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("data", data);
        return answer;
    }

    private static Map<String, Object> thumb(Wallpaper w) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", w.id);
        item.put("thumbnailUrl", w.thumbnailUrl);
        return item;
    }

    /** {"data":{"count":total,"name":..,"list":[{"id","thumbnailUrl"}..]}} */
    private Object groupPage(List<Group> groups, String id, int start, int count) {
        for (Group group : groups) {
            if (!group.id.equals(id)) continue;
            List<Map<String, Object>> list = new ArrayList<>();
            for (String wallpaperId : page(group.wallpapers, start, count)) {
                Wallpaper w = wallpaper(wallpaperId);
                if (w != null) list.add(thumb(w));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("count", group.wallpapers.size());
            data.put("name", group.name);
            data.put("list", list);
            return envelope(data);
        }
        return null;
    }

    /** {"data":{"count":total,"list":[{"id","name","wallpaper":[first three thumbs]}..]}} */
    private Object specialsPage(int start, int count) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Group special : page(mData.specials, start, count)) {
            List<Map<String, Object>> thumbs = new ArrayList<>();
            for (String wallpaperId : page(special.wallpapers, 0, 3)) {
                Wallpaper w = wallpaper(wallpaperId);
                if (w != null) thumbs.add(thumb(w));
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", special.id);
            item.put("name", special.name);
            item.put("wallpaper", thumbs);
            list.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("count", mData.specials.size());
        data.put("list", list);
        return envelope(data);
    }

    /** {"data":{"list":[whole wallpapers of the ids known]}} */
    private Object details(List<String> ids) {
        List<Wallpaper> list = new ArrayList<>();
        if (ids != null) {
            for (String id : ids) {
                Wallpaper w = wallpaper(id);
                if (w != null) list.add(w);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        return envelope(data);
    }
}
