/*
 * Copies the app's generated layout and view ids into constants in this package, so the ad
 * managers and view builders refer to AdResourceIds instead of the app's R class. Layout holds one
 * layout for each screen (lock, search, weather) and each ad kind, and Id holds the view ids
 * looked up inside those layouts.
 */
package com.ralsadex.ads;

import com.ralsadex.mibc.launcherpro.R;

/**
 * The ad layouts and the views the view builders look up in them, by the app's resource ids.
 */
public final class AdResourceIds {

    /**
     * Each screen has an install and a content layout for one ad kind, plus a single layout for
     * each of the other two kinds; the view builder picks one by the ad's runtime type.
     */
    public static final class Layout {
        public static final int lock_admob_native_ad_layout_install = R.layout.lock_admob_native_ad_layout_install;
        public static final int lock_admob_native_ad_layout_content = R.layout.lock_admob_native_ad_layout_content;
        public static final int lock_facebook_native_ad_layout = R.layout.lock_facebook_native_ad_layout;
        /**
         * This layout is also handed to the ViewBinder in LockAdNativeAdManager.loadAd, whose ids
         * must then exist in it.
         */
        public static final int lock_mopub_native_ad_layout_install = R.layout.lock_mopub_native_ad_layout_install;
        public static final int search_admob_native_ad_layout_install = R.layout.search_admob_native_ad_layout_install;
        public static final int search_admob_native_ad_layout_content = R.layout.search_admob_native_ad_layout_content;
        public static final int search_facebook_native_ad_layout = R.layout.search_facebook_native_ad_layout;
        public static final int search_mopub_native_ad_layout_install = R.layout.search_mopub_native_ad_layout_install;
        /**
         * The four weather layouts are the ones WeatherNativeViewBuilder inflates.
         */
        public static final int weather_admob_native_ad_layout_install = R.layout.weather_admob_native_ad_layout_install;
        public static final int weather_admob_native_ad_layout_content = R.layout.weather_admob_native_ad_layout_content;
        public static final int weather_facebook_native_ad_layout = R.layout.weather_facebook_native_ad_layout;
        public static final int weather_mopub_native_ad_layout_install = R.layout.weather_mopub_native_ad_layout_install;
    }

    public static final class Id {
        public static final int ad_choices_container = R.id.ad_choices_container;
        /**
         * An inner view in the content layouts, looked up so it can be cast to
         * NativeContentAdView, because the inflated root is not that view.
         */
        public static final int admob_native_content_adview = R.id.admob_native_content_adview;
        public static final int appinstall_app_icon = R.id.appinstall_app_icon;
        public static final int appinstall_body = R.id.appinstall_body;
        public static final int appinstall_headline = R.id.appinstall_headline;
        public static final int appinstall_image = R.id.appinstall_image;
        public static final int appinstall_price = R.id.appinstall_price;
        public static final int appinstall_stars = R.id.appinstall_stars;
        public static final int appinstall_store = R.id.appinstall_store;
        public static final int contentad_body = R.id.contentad_body;
        public static final int contentad_call_to_action = R.id.contentad_call_to_action;
        public static final int contentad_headline = R.id.contentad_headline;
        public static final int contentad_image = R.id.contentad_image;
        public static final int contentad_logo = R.id.contentad_logo;
        public static final int native_ad_body = R.id.native_ad_body;
        /**
         * Shared: the call-to-action view for both AdMob ad types and the button in the Facebook
         * layout.
         */
        public static final int native_ad_button = R.id.native_ad_button;
        /**
         * Passed to the ViewBinder as the privacy information icon, so the lock install layout
         * must contain it.
         */
        public static final int native_ad_daa_icon_image = R.id.native_ad_daa_icon_image;
        public static final int native_ad_icon = R.id.native_ad_icon;
        public static final int native_ad_icon_image = R.id.native_ad_icon_image;
        public static final int native_ad_main_image = R.id.native_ad_main_image;
        public static final int native_ad_media = R.id.native_ad_media;
        public static final int native_ad_text = R.id.native_ad_text;
        public static final int native_ad_title = R.id.native_ad_title;
    }
}
