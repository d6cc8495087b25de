package com.hawk.android.adsdk.ads;

import android.content.Context;
import android.view.View;

import com.hawk.android.adsdk.ads.mediator.HawkAdRequest;
import com.hawk.android.adsdk.ads.mediator.HkNativeAdListener;

/**
 * Stand-in for the native ad of the mediation ad SDK. No ad is served from outside: a request
 * waits until the caller answers it with {@link #deliver(Object)} or {@link #fail(int)}.
 */
public class HKNativeAd {

    private final Context context;
    private final String unitId;
    private HkNativeAdListener listener;
    private HawkAdRequest pendingRequest;
    private Object ad;

    public HKNativeAd(Context context, String unitId) {
        this.context = context;
        this.unitId = unitId;
    }

    public void setNativeAdListener(HkNativeAdListener listener) {
        this.listener = listener;
    }

    /** The network's ad: an AdMob, Facebook or MoPub native ad object. */
    public Object getAd() {
        return ad;
    }

    public void loadAd(HawkAdRequest request) {
        pendingRequest = request;
    }

    /** Answers the pending request with an ad. */
    public void deliver(Object networkAd) {
        takeRequest();
        ad = networkAd;
        listener.onNativeAdLoaded();
    }

    /** Answers the pending request with an error code. */
    public void fail(int errorCode) {
        takeRequest();
        listener.onNativeAdFailed(errorCode);
    }

    /** A click on the registered view is reported as an ad click. */
    public void registerViewForInteraction(View view) {
        view.setOnClickListener(v -> listener.onAdClick());
    }

    private void takeRequest() {
        if (pendingRequest == null) {
            throw new IllegalStateException("no ad request pending for unit " + unitId);
        }
        pendingRequest = null;
    }
}
