/*
 * Chained setters record the request options and return this same request.
 */
package com.hawk.android.adsdk.ads.mediator;

import com.mopub.nativeads.ViewBinder;

/** Stand-in for the mediation ad SDK's request options. */
public class HawkAdRequest {

    private boolean imgUrlMode;
    private ViewBinder moPubViewBinder;

    public HawkAdRequest setImgUrlMode(boolean imgUrlMode) {
        this.imgUrlMode = imgUrlMode;
        return this;
    }

    public HawkAdRequest setMoPubViewBinder(ViewBinder viewBinder) {
        this.moPubViewBinder = viewBinder;
        return this;
    }
}
