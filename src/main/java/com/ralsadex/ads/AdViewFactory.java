package com.ralsadex.ads;

import android.view.View;

import com.hawk.android.adsdk.ads.HKNativeAd;

/**
 * Builds the view that shows the ad a native ad manager has loaded.
 */
public interface AdViewFactory {

    View createView(HKNativeAd nativeAd);
}
