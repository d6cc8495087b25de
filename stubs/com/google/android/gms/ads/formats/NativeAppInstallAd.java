package com.google.android.gms.ads.formats;

import java.util.List;

/** Stand-in for an AdMob app-install ad: its texts, images, price, store and rating. */
public class NativeAppInstallAd extends NativeAd {

    private final NativeAd.Image icon;
    private final CharSequence price;
    private final CharSequence store;
    private final Double starRating;

    /**
     * The SDK's class is abstract, filled by its ad loader; this stub is built directly.
     */
    public NativeAppInstallAd(CharSequence headline, CharSequence body, CharSequence callToAction,
                              NativeAd.Image icon, List<NativeAd.Image> images, CharSequence price,
                              CharSequence store, Double starRating) {
        super(headline, body, callToAction, images);
        this.icon = icon;
        this.price = price;
        this.store = store;
        this.starRating = starRating;
    }

    public NativeAd.Image getIcon() {
        return icon;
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
