package com.google.android.gms.ads.formats;

import java.util.List;

/** Stand-in for an AdMob content ad: its texts and images. */
public class NativeContentAd extends NativeAd {

    private final CharSequence headline;
    private final CharSequence body;
    private final CharSequence callToAction;
    private final List<NativeAd.Image> images;

    public NativeContentAd(CharSequence headline, CharSequence body, CharSequence callToAction,
                           List<NativeAd.Image> images) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.images = images;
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

    public List<NativeAd.Image> getImages() {
        return images;
    }
}
