package com.mopub.nativeads;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Stand-in for a MoPub native ad: its assets, drawn into the layout of its {@link ViewBinder}.
 * It tracks no impressions or clicks.
 */
public class NativeAd {

    private final ViewBinder binder;
    private final String title;
    private final String text;
    private final Drawable mainImage;
    private final Drawable iconImage;

    public NativeAd(ViewBinder binder, String title, String text, Drawable mainImage, Drawable iconImage) {
        this.binder = binder;
        this.title = title;
        this.text = text;
        this.mainImage = mainImage;
        this.iconImage = iconImage;
    }

    public View createAdView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(binder.layoutId, parent, false);
    }

    /**
     * Empty in this stub, unlike MoPub's NativeAd, where prepare sets up impression and click
     * tracking on the view.
     */
    public void prepare(View view) {
    }

    public void renderAdView(View view) {
        ((TextView) view.findViewById(binder.titleId)).setText(title);
        ((TextView) view.findViewById(binder.textId)).setText(text);
        ((ImageView) view.findViewById(binder.mainImageId)).setImageDrawable(mainImage);
        ((ImageView) view.findViewById(binder.iconImageId)).setImageDrawable(iconImage);
    }
}
