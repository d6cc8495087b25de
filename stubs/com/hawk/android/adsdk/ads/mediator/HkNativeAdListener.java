package com.hawk.android.adsdk.ads.mediator;

/** Stand-in for the mediation ad SDK's native ad callbacks. */
public interface HkNativeAdListener {

    void onNativeAdLoaded();

    void onNativeAdFailed(int errorCode);

    void onAdClick();
}
