/*
 * Stand-in for the recommended-ads client of the maker's ad service (com.ralsadex.mibc.recomendads),
 * which can't be had: a request is answered off the calling thread, as the service would, with the
 * ads held for its ad type (at most the count asked for). It holds none, so it answers with no
 * ads, unless a test's own call to serve() gives it some.
 */
package com.ralsadex.mibc.recomendads;

import android.content.Context;

import com.net.core.service.connect.ResponseCallback;
import com.ralsadex.mibc.recomendads.model.AppAdsItem;
import com.ralsadex.mibc.recomendads.report.ReportManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdsController {

    private static final Map<Integer, List<AppAdsItem>> SERVED = new HashMap<>();

    /** Gives the service ads of one type to answer with; null takes them back. */
    public static synchronized void serve(int adType, List<AppAdsItem> ads) {
        if (ads == null) {
            SERVED.remove(adType);
        } else {
            SERVED.put(adType, new ArrayList<>(ads));
        }
    }

    private static synchronized List<AppAdsItem> served(int adType, int count) {
        List<AppAdsItem> ads = SERVED.get(adType);
        if (ads == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(ads.subList(0, Math.min(count, ads.size())));
    }

    public void request(Context context, final ResponseCallback callback, Map<String, String> params) {
        final int adType = Integer.parseInt(params.get(AdsUtils.KEY_AD_TYPE));
        final int count = Integer.parseInt(params.get(AdsUtils.KEY_COUNT));
        ReportManager.getInstance().report("recommend_ads_request", String.valueOf(adType));
        Thread answer = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onResponse(null, AdsUtils.toJson(served(adType, count)));
                } catch (IOException e) {
                    callback.onFailure(null, e);
                }
            }
        }, "AdsController");
        answer.setDaemon(true);
        answer.start();
    }
}
