/*
 * Turns a loaded native ad from the mediation SDK into an inflated lock-screen view. createView
 * unwraps the HKNativeAd and passes the network-specific ad object to buildAdView. buildAdView
 * picks a lock layout by the object's runtime type (AdMob app-install, AdMob content, Facebook or
 * MoPub) and fills it through the matching populate method. The Facebook populate method reads the
 * adView field rather than a parameter, so the layout must be inflated before it runs. Each call
 * overwrites adView and currentAd, so one builder keeps only the most recently built ad.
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

public class LockNativeViewBuilder implements AdViewFactory {
    protected final Context context;
    /**
     * Shared state between buildAdView and populateFacebookAdView. It holds the view from the
     * latest build and is reassigned, sometimes more than once, within a single buildAdView call.
     */
    protected View adView;
    private final SharedPreferences.Editor editor;
    private SharedPreferences prefs;
    /**
     * Set to the argument of every buildAdView call, including one whose type matches no branch.
     */
    public Object currentAd;

    public LockNativeViewBuilder(Context context) {
        this.context = context;
        // Opens the private "lock_screen" preferences file and takes an editor from it at
        // construction, so both exist before any view is built.
        prefs = this.context.getSharedPreferences("lock_screen", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    @Override
    public View createView(HKNativeAd nativeAd) {
        // getAd returns the ad object of the network that served the request. Its class alone
        // decides which layout and populate method are used.
        return buildAdView(nativeAd.getAd());
    }

    /**
     * Types are tested in a fixed order. An object matching none of the four leaves adView as the
     * previous call set it (null on a first call), and that view is returned while currentAd still
     * changes.
     */
    public View buildAdView(Object ad) {

        if (ad instanceof NativeAppInstallAd) {
            Log.d("jdoe", "HiBoostNativeViewBuild : initAdView: NativeAppInstallAd");
            // The root of this layout must itself be a NativeAppInstallAdView, otherwise the cast
            // on the next call throws ClassCastException.
            adView = View.inflate(context,
                    AdResourceIds.Layout.lock_admob_native_ad_layout_install, null);
            populateAppInstallAdView((NativeAppInstallAd) ad,
                    (NativeAppInstallAdView) adView);
        } else if (ad instanceof NativeContentAd) {
            Log.d("jdoe", "HiBoostNativeViewBuild : initAdView: NativeContentAd");
            adView = View.inflate(context,
                    AdResourceIds.Layout.lock_admob_native_ad_layout_content, null);
            // The content ad view is a child of the inflated root, so adView is narrowed to that
            // child. The child is what gets populated and returned.
            adView = adView.findViewById(AdResourceIds.Id.admob_native_content_adview);
            populateContentAdView((NativeContentAd) ad, (NativeContentAdView) adView);
        } else if (ad instanceof NativeAd) {
            Log.d("jdoe", "HiBoostNativeViewBuild : initAdView: NativeAd");
            adView = View.inflate(context,
                    AdResourceIds.Layout.lock_facebook_native_ad_layout, null);
            // populateFacebookAdView looks its widgets up in adView, which is why the inflate
            // above has to come first.
            populateFacebookAdView((NativeAd) ad);
        } else if (ad instanceof com.mopub.nativeads.NativeAd) {
            // The lock MoPub layout is inflated only to serve as the parent argument to
            // createAdView. adView is then replaced by the view that MoPub returns.
            adView = View.inflate(context, AdResourceIds.Layout.lock_mopub_native_ad_layout_install, null);

            com.mopub.nativeads.NativeAd nativeAd = (com.mopub.nativeads.NativeAd) ad;
            View view = nativeAd.createAdView(context, (ViewGroup) adView);
            // prepare and renderAdView both act on the view createAdView produced: the first sets
            // it up for this ad, and the second fills in its assets.
            nativeAd.prepare(view);
            nativeAd.renderAdView(view);
            adView = view;
        }


        currentAd = ad;
        return adView;
    }

    /**
     * Registers each asset view with the AdMob content ad view, then copies the headline, body and
     * call-to-action text. Only the first image is shown. An empty image list leaves the image
     * view as the layout defines it.
     */
    private void populateContentAdView(NativeContentAd nativeContentAd,
                                       NativeContentAdView adView) {
        adView.setHeadlineView(adView.findViewById(AdResourceIds.Id.contentad_headline));
        adView.setImageView(adView.findViewById(AdResourceIds.Id.contentad_image));
        adView.setBodyView(adView.findViewById(AdResourceIds.Id.contentad_body));
        adView.setCallToActionView(adView.findViewById(AdResourceIds.Id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(AdResourceIds.Id.contentad_logo));

        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());

        List<com.google.android.gms.ads.formats.NativeAd.Image> images = nativeContentAd.getImages();

        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }
    }

    /**
     * Follows the content-ad pattern and adds icon, price, star rating and store views. Optional
     * assets the ad does not supply are hidden.
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
                                          NativeAppInstallAdView adView) {

        adView.setHeadlineView(adView.findViewById(AdResourceIds.Id.appinstall_headline));
        adView.setImageView(adView.findViewById(AdResourceIds.Id.appinstall_image));
        adView.setBodyView(adView.findViewById(AdResourceIds.Id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(AdResourceIds.Id.native_ad_button));
        adView.setIconView(adView.findViewById(AdResourceIds.Id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(AdResourceIds.Id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(AdResourceIds.Id.appinstall_stars));
        adView.setStoreView(adView.findViewById(AdResourceIds.Id.appinstall_store));

        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        // The drawable is applied only when the icon object exists. The next check also hides the
        // view when the icon exists but has no drawable.
        if (nativeAppInstallAd.getIcon() != null)
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon()
                    .getDrawable());

        if (nativeAppInstallAd.getIcon() != null && nativeAppInstallAd.getIcon().getDrawable() != null) {
            Log.d("jdoe", "HiBoostNativeViewBuild : populateAppInstallAdView: " + adView.getIconView());
        } else {
            Log.d("jdoe", "HiBoostNativeViewBuild : nativeAppInstallAd: adIcon == null");
            // GONE removes the icon's space from the layout. The INVISIBLE used below for price,
            // store and rating keeps their slots.
            adView.getIconView().setVisibility(View.GONE);
        }

        List<com.google.android.gms.ads.formats.NativeAd.Image> images = nativeAppInstallAd.getImages();

        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        // Price, store and star rating are hidden when missing.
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

        // getStarRating returns a Double. A value of 4.5 reaches the RatingBar as 4.5f, and the
        // view is made visible only after the rating is set.
        if (nativeAppInstallAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

    }

    /**
     * Fills the Facebook layout held in adView. A null icon is still passed to
     * downloadAndDisplayImage, and the icon view is then hidden.
     */
    private void populateFacebookAdView(NativeAd nativeAd) {
        ImageView nativeAdIcon = adView.findViewById(AdResourceIds.Id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(AdResourceIds.Id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(AdResourceIds.Id.native_ad_media);
        TextView nativeAdBody = adView.findViewById(AdResourceIds.Id.native_ad_body);
        Button nativeAdCallToAction = adView.findViewById(AdResourceIds.Id.native_ad_button);
        nativeAdTitle.setText(nativeAd.getAdTitle());
        nativeAdBody.setText(nativeAd.getAdBody());
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        NativeAd.Image adIcon = nativeAd.getAdIcon();
        NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);
        if (adIcon == null) {
            Log.d("jdoe", "HiBoostNativeViewBuild : setFacebookAdView: adIcon == null");
            nativeAdIcon.setVisibility(View.GONE);
        }
        // Binding the MediaView to the ad lets it display the ad's main media.
        nativeAdMedia.setNativeAd(nativeAd);
        LinearLayout adChoicesContainer = adView.findViewById(AdResourceIds.Id
                .ad_choices_container);
        // A new AdChoicesView is added on every call. Because adView is freshly inflated each
        // time, each container holds one.
        AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
        adChoicesContainer.addView(adChoicesView);
    }

    /**
     * Opens an HttpURLConnection and decodes the response stream synchronously, so it cannot run
     * on the main thread. An IOException is printed and null is returned. Null is also returned
     * when decodeStream cannot decode the data.
     */
    private Bitmap getBitmapFromUrl(Uri src) {
        Bitmap bitmap = null;
        try {
            Log.d("jdoe", "LockNativeViewBuild : getBitmapFromURL: src.toString()=" + src.toString());
            URL url = new URL(src.toString());
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

}
