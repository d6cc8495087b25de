package com.ralsadex.tw.tw.api.WallpaperApi;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.ralsadex.tw.core.common.HttpClientProvider;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

/**
 * Requests to the wallpaper server and the parsing of its JSON answers. The server's address is a
 * setting, the system property {@link #SERVER_PROPERTY} (for example "http://127.0.0.1:8080");
 * without it requests go to a host that never resolves, and every answer is null. Every answer is
 * null on any failure as well.
 * <ul>
 * <li>GET classify/detail?id=&amp;start=&amp;count= : a page of one classify's wallpapers</li>
 * <li>GET special/detail?id=&amp;start=&amp;count= : a page of one special's wallpapers</li>
 * <li>GET special?start=&amp;count= : a page of the specials</li>
 * <li>GET detail?id=..&amp;id=.. : the details of the wallpapers with these ids</li>
 * </ul>
 */
public class WallPaperApi {

    public static final String SERVER_PROPERTY = "tw.wallpaper.server";

    private static final String TAG = "WallPaperApi";

    private static final String NO_SERVER = "http://wallpaper.invalid";

    private static HttpUrl.Builder url(String... segments) {
        HttpUrl base = HttpUrl.parse(System.getProperty(SERVER_PROPERTY, NO_SERVER));
        HttpUrl.Builder builder = (base == null ? HttpUrl.parse(NO_SERVER) : base).newBuilder();
        for (String segment : segments) {
            builder.addPathSegment(segment);
        }
        return builder;
    }

    private static Request pageRequest(HttpUrl.Builder url, int start, int count) {
        url.addQueryParameter("start", Integer.toString(start)).addQueryParameter("count", Integer.toString(count));
        return new Request.Builder().url(url.build()).build();
    }

    private static <T> T parse(Call call, Class<T> type) {
        try {
            Response response = call.execute();
            try {
                return response.isSuccessful() ? new Gson().fromJson(response.body().charStream(), type) : null;
            } finally {
                response.body().close();
            }
        } catch (Exception e) {
            Log.w(TAG, "request failed", e);
            return null;
        }
    }

    private static Call call(Request request) {
        return HttpClientProvider.getClient().newCall(request);
    }

    public static Request getWallpaperClassifyDetailRequest(Context context, int start, int count, String classifyId) {
        return pageRequest(url("classify", "detail").addQueryParameter("id", classifyId), start, count);
    }

    public static WallpaperClassifyDetailEntity getWallpaperClassifyDetailEntity(Context context, Call call) {
        return parse(call, WallpaperClassifyDetailEntity.class);
    }

    public static WallpaperClassifyDetailEntity getWallpaperClassifyDetailEntity(Context context, int start, int count, String classifyId) {
        return getWallpaperClassifyDetailEntity(context, call(getWallpaperClassifyDetailRequest(context, start, count, classifyId)));
    }

    public static Request getWSpecialDetailRequest(Context context, int start, int count, String specialId) {
        return pageRequest(url("special", "detail").addQueryParameter("id", specialId), start, count);
    }

    public static WSpecialDetailEntity getWSpecialDetailEntity(Context context, Call call) {
        return parse(call, WSpecialDetailEntity.class);
    }

    public static WSpecialDetailEntity getWSpecialDetailEntity(Context context, int start, int count, String specialId) {
        return getWSpecialDetailEntity(context, call(getWSpecialDetailRequest(context, start, count, specialId)));
    }

    public static Request getWSpecialRequest(Context context, int start, int count) {
        return pageRequest(url("special"), start, count);
    }

    public static WSpecialEntity getWSpecialEntity(Context context, Call call) {
        return parse(call, WSpecialEntity.class);
    }

    public static WSpecialEntity getWSpecialEntity(Context context, int start, int count) {
        return getWSpecialEntity(context, call(getWSpecialRequest(context, start, count)));
    }

    public static WallpaperDetail getWallpaperDetailEntity(Context context, String[] ids) {
        HttpUrl.Builder url = url("detail");
        for (String id : ids) {
            url.addQueryParameter("id", id);
        }
        return parse(call(new Request.Builder().url(url.build()).build()), WallpaperDetail.class);
    }
}
