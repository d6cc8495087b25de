package com.google.android.gms.ads.formats;

import java.util.List;

/** Stand-in for an AdMob app-install ad: its texts, images, price, store and rating. */
public class NativeAppInstallAd extends NativeAd {

    private final CharSequence headline;
    private final CharSequence body;
    private final CharSequence callToAction;
    private final NativeAd.Image icon;
    private final List<NativeAd.Image> images;
    private final CharSequence price;
    private final CharSequence store;
    private final Double starRating;

    public NativeAppInstallAd(CharSequence headline, CharSequence body, CharSequence callToAction,
                              NativeAd.Image icon, List<NativeAd.Image> images, CharSequence price,
                              CharSequence store, Double starRating) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.icon = icon;
        this.images = images;
        this.price = price;
        this.store = store;
        this.starRating = starRating;
    }

    public CharSequence getHeadline() {
        return headline;
    }

    public CharSequence getBody() {
        return body;
    }

    public CharSequence getCallToAction() {
        return callToAction;
    }

    public NativeAd.Image getIcon() {
        return icon;
    }

    public List<NativeAd.Image> getImages() {
        return images;
    }

    public CharSequence getPrice() {
        return price;
    }

    public CharSequence getStore() {
        return store;
    }

    public Double getStarRating() {
        return starRating;
    }
}
