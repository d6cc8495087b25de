/*
 * Checks that each of the three view builders turns a mediated native ad into a filled view, for
 * app-install, content, Facebook and MoPub ads, and for a payload of no known type. Every test
 * builds a network ad, wraps it with carrying, passes it to createView on each builder in turn,
 * and reads the result back by view id or, for content ads, through the NativeContentAdView
 * getters. The builder's class name is the message of each assertion, so a failure tells which
 * builder broke.
 */
package com.ralsadex.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeAd.Image;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.hawk.android.adsdk.ads.HKNativeAd;
import com.hawk.android.adsdk.ads.mediator.HawkAdRequest;
import com.hawk.android.adsdk.ads.mediator.HkNativeAdListener;
import com.mopub.nativeads.ViewBinder;
import com.ralsadex.mibc.launcherpro.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each of the lock, search and weather view builders fills the views of each ad type. */
@RunWith(RobolectricTestRunner.class)
public class NativeViewBuildersTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Two distinct drawables, so assertSame can tell icon and main image apart.
     */
    private final Drawable icon = new ColorDrawable(Color.RED);
    private final Drawable picture = new ColorDrawable(Color.BLUE);

    /** A mediated ad that has loaded the given network ad. */
    static HKNativeAd carrying(Context ctx, Object ad) {
        // Listener, loadAd and deliver are called in that order; the listener ignores every
        // callback, and deliver hands in the given object as the loaded ad.
        HKNativeAd nativeAd = new HKNativeAd(ctx, "unit");
        nativeAd.setNativeAdListener(new HkNativeAdListener() {
            @Override public void onNativeAdLoaded() { }
            @Override public void onNativeAdFailed(int errorCode) { }
            @Override public void onAdClick() { }
        });
        nativeAd.loadAd(new HawkAdRequest());
        nativeAd.deliver(ad);
        return nativeAd;
    }

    private List<AdViewFactory> builders() {
        // New builder instances on every call, so no test sees views left by another.
        return Arrays.asList(new LockNativeViewBuilder(ctx), new SearchNativeViewBuilder(ctx),
                new WeatherNativeViewBuilder(ctx));
    }

    private static String text(View view, int id) {
        // Assumes the id names a TextView; an id missing from the view fails with a null pointer.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void installAdFillsEveryAsset() {
        NativeAppInstallAd ad = new NativeAppInstallAd("Head", "Body", "Install", new Image(icon, null),
                Collections.singletonList(new Image(picture, null)), "$1", "Store", 4.5);
        for (AdViewFactory builder : builders()) {
            String name = builder.getClass().getSimpleName();
            View view = builder.createView(carrying(ctx, ad));
            assertEquals(name, "Head", text(view, R.id.appinstall_headline));
            assertEquals(name, "Body", text(view, R.id.appinstall_body));
            assertEquals(name, "Install", text(view, R.id.native_ad_button));
            assertEquals(name, "$1", text(view, R.id.appinstall_price));
            assertEquals(name, "Store", text(view, R.id.appinstall_store));
            // The rating comes back as a float and is compared with a 0.01 tolerance.
            assertEquals(name, 4.5f, ((RatingBar) view.findViewById(R.id.appinstall_stars)).getRating(), 0.01f);
            // The very drawable instances must be set on the views.
            assertSame(name, icon, ((ImageView) view.findViewById(R.id.appinstall_app_icon)).getDrawable());
            assertSame(name, picture, ((ImageView) view.findViewById(R.id.appinstall_image)).getDrawable());
        }
    }

    @Test
    public void installAdWithoutIconPriceStoreOrRatingHidesThem() {
        NativeAppInstallAd ad = new NativeAppInstallAd("Head", "Body", "Install", null,
                Collections.emptyList(), null, null, null);
        for (AdViewFactory builder : builders()) {
            String name = builder.getClass().getSimpleName();
            View view = builder.createView(carrying(ctx, ad));
            // A missing icon is removed from the layout (GONE), while price, store and stars keep
            // their space (INVISIBLE).
            assertEquals(name, View.GONE, view.findViewById(R.id.appinstall_app_icon).getVisibility());
            assertEquals(name, View.INVISIBLE, view.findViewById(R.id.appinstall_price).getVisibility());
            assertEquals(name, View.INVISIBLE, view.findViewById(R.id.appinstall_store).getVisibility());
            assertEquals(name, View.INVISIBLE, view.findViewById(R.id.appinstall_stars).getVisibility());
        }
    }

    @Test
    public void contentAdFillsItsTextsAndImage() {
        NativeContentAd ad = new NativeContentAd("Head", "Body", "Open",
                Collections.singletonList(new Image(picture, null)));
        for (AdViewFactory builder : builders()) {
            String name = builder.getClass().getSimpleName();
            // For content ads the builder returns the NativeContentAdView itself, whose registered
            // child views are checked.
            NativeContentAdView view = (NativeContentAdView) builder.createView(carrying(ctx, ad));
            assertEquals(name, "Head", ((TextView) view.getHeadlineView()).getText().toString());
            assertEquals(name, "Body", ((TextView) view.getBodyView()).getText().toString());
            assertEquals(name, "Open", ((TextView) view.getCallToActionView()).getText().toString());
            assertSame(name, picture, ((ImageView) view.getImageView()).getDrawable());
        }
    }

    @Test
    public void facebookAdFillsItsViewsAndAddsAdChoices() {
        com.facebook.ads.NativeAd ad = new com.facebook.ads.NativeAd("Title", "Body", "Go",
                new com.facebook.ads.NativeAd.Image(icon), new com.facebook.ads.NativeAd.Image(picture));
        com.facebook.ads.NativeAd noIcon = new com.facebook.ads.NativeAd("Title", "Body", "Go", null, null);
        for (AdViewFactory builder : builders()) {
            String name = builder.getClass().getSimpleName();
            View view = builder.createView(carrying(ctx, ad));
            assertEquals(name, "Title", text(view, R.id.native_ad_title));
            assertEquals(name, "Body", text(view, R.id.native_ad_body));
            assertEquals(name, "Go", text(view, R.id.native_ad_button));
            assertSame(name, icon, ((ImageView) view.findViewById(R.id.native_ad_icon)).getDrawable());
            assertSame(name, picture, ((ImageView) view.findViewById(R.id.native_ad_media)).getDrawable());
            // One child in the AdChoices container shows the builder added the choices view.
            assertEquals(name, 1, ((LinearLayout) view.findViewById(R.id.ad_choices_container)).getChildCount());
            // A Facebook ad without icon or image must hide the icon view.
            view = builder.createView(carrying(ctx, noIcon));
            assertEquals(name, View.GONE, view.findViewById(R.id.native_ad_icon).getVisibility());
        }
    }

    @Test
    public void moPubAdIsRenderedThroughItsViewBinder() {
        // The binder names the layout and the ids the MoPub ad renders into; the test reads the
        // same ids back.
        ViewBinder binder = new ViewBinder.Builder(AdResourceIds.Layout.lock_mopub_native_ad_layout_install)
                .titleId(R.id.native_ad_title).textId(R.id.native_ad_text)
                .mainImageId(R.id.native_ad_main_image).iconImageId(R.id.native_ad_icon_image).build();
        com.mopub.nativeads.NativeAd ad = new com.mopub.nativeads.NativeAd(binder, "Title", "Text", picture, icon);
        for (AdViewFactory builder : builders()) {
            String name = builder.getClass().getSimpleName();
            View view = builder.createView(carrying(ctx, ad));
            assertEquals(name, "Title", text(view, R.id.native_ad_title));
            assertEquals(name, "Text", text(view, R.id.native_ad_text));
            assertSame(name, picture, ((ImageView) view.findViewById(R.id.native_ad_main_image)).getDrawable());
        }
    }

    @Test
    public void unknownAdTypeGivesThePreviousView() {
        NativeContentAd ad = new NativeContentAd("Head", "Body", "Open", Collections.emptyList());
        for (AdViewFactory builder : builders()) {
            View previous = builder.createView(carrying(ctx, ad));
            // A string payload is no known ad type, and the builder then hands back the very view
            // it built on the previous call.
            assertSame(builder.getClass().getSimpleName(), previous, builder.createView(carrying(ctx, "banner")));
        }
    }
}
