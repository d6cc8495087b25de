/*
 * Builds the search-screen view for a loaded native ad. createView passes the network ad object
 * inside HKNativeAd to buildAdView, which chooses a search layout by the object's runtime type.
 * AdMob app-install, AdMob content and Facebook ads are filled by their populate methods; a MoPub
 * ad creates and renders its own view. The Facebook path reads the adView field, so that field is
 * assigned before populating. adView and currentAd are overwritten on each call.
 */
package com.ralsadex.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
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

import java.util.List;

public class SearchNativeViewBuilder implements AdViewFactory {
    protected final Context context;
    /**
     * Shared between buildAdView and populateFacebookAdView. It holds the view from the most
     * recent build.
     */
    protected View adView;

    private final SharedPreferences.Editor editor;
    private SharedPreferences prefs;
    /**
     * Set to the ad argument at the end of every buildAdView call, whatever its type.
     */
    public Object currentAd;

    public SearchNativeViewBuilder(Context context) {
        this.context = context;
        // Opens the private "Search_native" preferences file for this builder and takes an editor
        // from it at once.
        prefs = this.context.getSharedPreferences("Search_native", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    @Override
    public View createView(HKNativeAd nativeAd) {
        return buildAdView(nativeAd.getAd());
    }

    /**
     * Types are tested in order. An ad matching none of them returns whatever adView held before
     * (null on a first call), while currentAd still changes.
     */
    public View buildAdView(Object ad) {
        if (ad instanceof NativeAppInstallAd) {
            // The root of this layout has to be a NativeAppInstallAdView for the cast below to
            // succeed.
            adView = View.inflate(context,
                    AdResourceIds.Layout.search_admob_native_ad_layout_install, null);
            populateAppInstallAdView((NativeAppInstallAd) ad,
                    (NativeAppInstallAdView) adView);
        } else if (ad instanceof NativeContentAd) {
            adView = View.inflate(context,
                    AdResourceIds.Layout.search_admob_native_ad_layout_content, null);
            // The content ad view sits inside the inflated root, so adView is narrowed to that
            // child, and the child is returned.
            adView = adView.findViewById(AdResourceIds.Id.admob_native_content_adview);
            populateContentAdView((NativeContentAd) ad, (NativeContentAdView) adView);
        } else if (ad instanceof NativeAd) {
            adView = View.inflate(context,
                    AdResourceIds.Layout.search_facebook_native_ad_layout, null);
            populateFacebookAdView((NativeAd) ad);
        } else if (ad instanceof com.mopub.nativeads.NativeAd) {
            com.mopub.nativeads.NativeAd nativeAd = (com.mopub.nativeads.NativeAd) ad;
            // Unlike the lock builder, a null parent is passed, so the created view is not tied to
            // any inflated container.
            View view = nativeAd.createAdView(context, null);
            // prepare sets the view up for this ad and renderAdView then fills its assets; both
            // must get the same view.
            nativeAd.prepare(view);
            nativeAd.renderAdView(view);
            adView = view;
        }

        currentAd = ad;
        return adView;
    }

    /**
     * The call-to-action is looked up by native_ad_button, the id the app-install path also uses.
     * Only the first image is shown. The list size and that image's uri are logged.
     */
    private void populateContentAdView(NativeContentAd nativeContentAd,
                                       NativeContentAdView adView) {
        adView.setHeadlineView(adView.findViewById(AdResourceIds.Id.contentad_headline));
        adView.setImageView(adView.findViewById(AdResourceIds.Id.contentad_image));
        adView.setBodyView(adView.findViewById(AdResourceIds.Id.contentad_body));
        adView.setCallToActionView(adView.findViewById(AdResourceIds.Id.native_ad_button));
        adView.setLogoView(adView.findViewById(AdResourceIds.Id.contentad_logo));

        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());

        List<com.google.android.gms.ads.formats.NativeAd.Image> images = nativeContentAd.getImages();
        Log.d("jdoe", "populateContentAdView: SearchNativeViewBuild images.size" +
                "" + images.size());
        if (images.size() > 0) {
            Log.d("jdoe", "SearchNativeViewBuild uri=" + images.get(0).getUri());
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }
    }

    /**
     * Registers every asset view with the NativeAppInstallAdView and sets the text assets. It then
     * shows or hides the icon, price, store and rating depending on whether the ad supplies them.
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
        // Two separate checks. The drawable is applied when the icon exists, and the view is
        // hidden with GONE when the icon or its drawable is missing, so an icon without a drawable
        // takes no space.
        if (nativeAppInstallAd.getIcon() != null)
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon()
                    .getDrawable());

        if (nativeAppInstallAd.getIcon() != null && nativeAppInstallAd.getIcon().getDrawable() != null) {
            Log.d("jdoe", "HiBoostNativeViewBuild : populateAppInstallAdView: " + adView.getIconView());
        } else {
            Log.d("jdoe", "HiBoostNativeViewBuild : nativeAppInstallAd: adIcon == null");
            adView.getIconView().setVisibility(View.GONE);
        }

        List<com.google.android.gms.ads.formats.NativeAd.Image> images = nativeAppInstallAd.getImages();

        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        // Price, store and star rating are hidden when missing.
        if (nativeAppInstallAd.getPrice() == null) {
            // INVISIBLE keeps the price slot's space in the layout, unlike the icon's GONE.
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

        // A Double rating such as 3.5 becomes 3.5f for the RatingBar, and the view is made visible
        // after the rating is set.
        if (nativeAppInstallAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

    }

    /**
     * Reads its widgets from adView, so buildAdView must inflate the Facebook search layout first.
     */
    private void populateFacebookAdView(NativeAd nativeAd) {
        ImageView nativeAdIcon = adView.findViewById(AdResourceIds.Id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(AdResourceIds.Id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(AdResourceIds.Id.native_ad_media);
        // The MediaView is disabled before it is bound to the ad, which the lock builder does not
        // do.
        nativeAdMedia.setEnabled(false);
        TextView nativeAdBody = adView.findViewById(AdResourceIds.Id.native_ad_body);
        Button nativeAdCallToAction = adView.findViewById(AdResourceIds.Id.native_ad_button);
        nativeAdTitle.setText(nativeAd.getAdTitle());
        nativeAdBody.setText(nativeAd.getAdBody());
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        NativeAd.Image adIcon = nativeAd.getAdIcon();
        // downloadAndDisplayImage receives the icon even when it is null. In that case the view is
        // hidden right after.
        NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);
        if (adIcon == null) {
            Log.d("jdoe", "HiBoostNativeViewBuild : setFacebookAdView: adIcon == null");
            nativeAdIcon.setVisibility(View.GONE);
        }
        nativeAdMedia.setNativeAd(nativeAd);
        LinearLayout adChoicesContainer = adView.findViewById(AdResourceIds.Id
                .ad_choices_container);
        // A fresh AdChoicesView is added to the container on each call. Because the layout is
        // reinflated each time, each container holds one.
        AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
        adChoicesContainer.addView(adChoicesView);
    }

}
