package com.facebook.ads;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/** Stand-in for a Facebook Audience Network native ad: its texts and images. */
public class NativeAd {

    private final String title;
    private final String body;
    private final String callToAction;
    private final Image icon;
    final Image coverImage;

    public NativeAd(String title, String body, String callToAction, Image icon, Image coverImage) {
        this.title = title;
        this.body = body;
        this.callToAction = callToAction;
        this.icon = icon;
        this.coverImage = coverImage;
    }

    public String getAdTitle() {
        return title;
    }

    public String getAdBody() {
        return body;
    }

    public String getAdCallToAction() {
        return callToAction;
    }

    public Image getAdIcon() {
        return icon;
    }

    /** Shows the image in the view; no image leaves the view as it is. */
    public static void downloadAndDisplayImage(Image image, ImageView view) {
        if (image != null) {
            view.setImageDrawable(image.drawable);
        }
    }

    /** An ad image; the stand-in holds it already drawn, as nothing is downloaded. */
    public static class Image {
        final Drawable drawable;

        public Image(Drawable drawable) {
            this.drawable = drawable;
        }
    }
}
