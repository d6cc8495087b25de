package com.google.android.gms.ads.formats;

import java.util.List;

/** Stand-in for an AdMob content ad: its texts and images. */
public class NativeContentAd extends NativeAd {

    public NativeContentAd(CharSequence headline, CharSequence body, CharSequence callToAction,
                           List<NativeAd.Image> images) {
        super(headline, body, callToAction, images);
    }
}
