/*
 * Builds the Android view for a native ad passed in as HKNativeAd, picking a layout and filling it
 * according to the concrete SDK type of the wrapped ad: AdMob app-install or content ads, Facebook
 * NativeAd, or MoPub NativeAd. createView unwraps the ad and calls inflateAdView. inflateAdView
 * inflates the matching layout into the shared adView field, then hands off to a populate method
 * for that type. The Facebook populate method reads its child views from that field, so it works
 * only after inflateAdView has set it. boundAd holds the last ad bound, next to its view.
 */
package com.ralsadex.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.hawk.android.adsdk.ads.HKNativeAd;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class WeatherNativeViewBuilder implements AdViewFactory {
    protected final Context context;
    /**
     * Set to the ad passed to the latest inflateAdView call, whatever its type, so it stays paired
     * with the view held in adView.
     */
    public Object boundAd;
    /**
     * Holds the view returned by the latest inflateAdView call; populateFacebookAdView looks up
     * its children here instead of taking the view as a parameter.
     */
    protected View adView;
    private SharedPreferences prefs;
    private final SharedPreferences.Editor prefsEditor;

    public WeatherNativeViewBuilder(Context ctx) {
        this.context = ctx;
        prefs = context.getSharedPreferences("lock_screen", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
    }

    @Override
    public View createView(HKNativeAd nativeAd) {
        return inflateAdView(nativeAd.getAd());
    }

    /**
     * Dispatches on the runtime type of ad, and at most one branch runs. An ad of none of these
     * types skips every branch, and the method returns whatever adView already held, which is null
     * on a first call.
     */
    public View inflateAdView(Object ad) {
        if (ad instanceof NativeAppInstallAd) {
            adView = inflate(AdResourceIds.Layout.weather_admob_native_ad_layout_install);
            populateAppInstallAdView((NativeAppInstallAd) ad, (NativeAppInstallAdView) adView);
        } else if (ad instanceof NativeContentAd) {
            adView = inflate(AdResourceIds.Layout.weather_admob_native_ad_layout_content);
            // The view kept is the NativeContentAdView found inside the inflated layout, not the
            // layout root; the cast on the next line requires that view to be a
            // NativeContentAdView.
            adView = adView.findViewById(AdResourceIds.Id.admob_native_content_adview);
            populateContentAdView((NativeContentAd) ad, (NativeContentAdView) adView);
        } else if (ad instanceof NativeAd) {
            adView = inflate(AdResourceIds.Layout.weather_facebook_native_ad_layout);
            populateFacebookAdView((NativeAd) ad);
        } else if (ad instanceof com.mopub.nativeads.NativeAd) {
            adView = inflate(AdResourceIds.Layout.weather_mopub_native_ad_layout_install);
            com.mopub.nativeads.NativeAd moPubAd = (com.mopub.nativeads.NativeAd) ad;
            // MoPub builds its own view with the inflated layout as parent, and that view, not the
            // inflated layout, becomes adView once it has been prepared and rendered.
            View moPubView = moPubAd.createAdView(context, (ViewGroup) adView);
            moPubAd.prepare(moPubView);

            moPubAd.renderAdView(moPubView);
            adView = moPubView;
        }
        boundAd = ad;
        return adView;
    }

    /**
     * Registers each child view with the NativeContentAdView so the AdMob SDK knows which view
     * shows which asset, then fills in the headline, body and call-to-action text. The
     * call-to-action view is cast to TextView here, so the layout may use a Button or any other
     * TextView subclass.
     */
    private void populateContentAdView(NativeContentAd nativeContentAd,
                                       NativeContentAdView adView) {

        adView.setHeadlineView(adView.findViewById(AdResourceIds.Id.contentad_headline));
        View imageView = adView.findViewById(AdResourceIds.Id.contentad_image);
        imageView.setEnabled(false);
        adView.setImageView(imageView);
        adView.setBodyView(adView.findViewById(AdResourceIds.Id.contentad_body));
        adView.setCallToActionView(adView.findViewById(AdResourceIds.Id.native_ad_button));
        adView.setLogoView(adView.findViewById(AdResourceIds.Id.contentad_logo));
        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());

        List<com.google.android.gms.ads.formats.NativeAd.Image> images = nativeContentAd.getImages();

        // Only the first image is shown; an empty list leaves the image view with whatever the
        // layout gave it.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }
    }


    /**
     * Follows the content ad's registration pattern, adding icon, price, star rating and store
     * views. Missing optional assets are handled through visibility: a missing icon becomes GONE
     * and frees its space, while a missing price, store or rating becomes INVISIBLE, so the layout
     * keeps its place.
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
                                          NativeAppInstallAdView adView) {

        adView.setHeadlineView(adView.findViewById(AdResourceIds.Id.appinstall_headline));
        View imageView = adView.findViewById(AdResourceIds.Id.appinstall_image);
        imageView.setEnabled(false);
        adView.setImageView(imageView);
        adView.setCallToActionView(adView.findViewById(AdResourceIds.Id.native_ad_button));
        adView.setIconView(adView.findViewById(AdResourceIds.Id.appinstall_app_icon));
        adView.setBodyView(adView.findViewById(AdResourceIds.Id.appinstall_body));
        adView.setPriceView(adView.findViewById(AdResourceIds.Id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(AdResourceIds.Id.appinstall_stars));
        adView.setStoreView(adView.findViewById(AdResourceIds.Id.appinstall_store));

        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        if (nativeAppInstallAd.getIcon() != null) {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
        }

        // Hides the icon both when the ad has no icon and when the icon has no drawable; checking
        // only the first would let an empty image view stay visible.
        if (nativeAppInstallAd.getIcon() == null || nativeAppInstallAd.getIcon().getDrawable() == null) {
            Log.d("wxj", "HiBoostNativeViewBuild : nativeAppInstallAd: adIcon == null");
            adView.getIconView().setVisibility(View.GONE);
        } else {
            Log.d("wxj", "HiBoostNativeViewBuild : populateAppInstallAdView: " + adView.getIconView());
        }


        List<com.google.android.gms.ads.formats.NativeAd.Image> images = nativeAppInstallAd.getImages();
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        // When present, each optional field is explicitly made VISIBLE again, so the result does
        // not depend on the visibility the layout started with.
        if (nativeAppInstallAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAppInstallAd.getPrice());
        }

        if (nativeAppInstallAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAppInstallAd.getStore());
        }

        if (nativeAppInstallAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up its children in adView, so inflateAdView must already have inflated the Facebook
     * layout into that field. Text comes straight from the ad, the SDK's download helper loads the
     * icon, the MediaView receives the ad for its cover, and a new AdChoicesView is added to its
     * container.
     */
    private void populateFacebookAdView(NativeAd ad) {
        ImageView adIcon = adView.findViewById(AdResourceIds.Id.native_ad_icon);
        TextView adTitle = adView.findViewById(AdResourceIds.Id.native_ad_title);
        MediaView mv = adView.findViewById(AdResourceIds.Id.native_ad_media);
        mv.setEnabled(false);
        TextView adBody = adView.findViewById(AdResourceIds.Id.native_ad_body);
        Button btn = adView.findViewById(AdResourceIds.Id.native_ad_button);

        // Setting the Text
        adTitle.setText(ad.getAdTitle());
        adBody.setText(ad.getAdBody());
        btn.setText(ad.getAdCallToAction());

        // Downloading and setting the ad icon.
        NativeAd.Image nativeAdIcon = ad.getAdIcon();
        NativeAd.downloadAndDisplayImage(nativeAdIcon, adIcon);
        // When the ad has no icon, the image view is taken out of the layout with GONE rather than
        // left empty.
        if (nativeAdIcon == null) {
            Log.d("wxj", "HiBoostNativeViewBuild : setFacebookAdView: adIcon == null");
            adIcon.setVisibility(View.GONE);
        }
        // Setting the Cover Image.
        mv.setNativeAd(ad);

        // Add the AdChoices icon
        LinearLayout adChoicesContainer = adView.findViewById(AdResourceIds.Id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(context, ad, true);
        adChoicesContainer.addView(adChoicesView);
    }

    /**
     * A null root means the layout params on the XML root are not resolved against any container;
     * callers return or attach the view themselves.
     */
    private View inflate(int layout) {
        return View.inflate(context, layout, null);
    }

    private Bitmap getBitmapFromUrl(Uri src) {
        Bitmap result = null;
        Log.d("wxj", "LockNativeViewBuild : getBitmapFromURL: src.toString()=" + src.toString());
        URL url;
        HttpURLConnection con;
        try {
            url = new URL(src.toString());
            con = (HttpURLConnection) url.openConnection();
            con.setDoInput(true);
            con.connect();
            InputStream input = con.getInputStream();
            result = BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

}
