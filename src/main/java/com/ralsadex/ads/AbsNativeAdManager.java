package com.ralsadex.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.hawk.android.adsdk.ads.HKNativeAd;
import com.hawk.android.adsdk.ads.HkMobileAds;

/**
 * Base of the native ad managers: loads an ad through the mediation SDK, keeps the view built for
 * it until it expires or is shown, and shows it in a container.
 */
public abstract class AbsNativeAdManager {

    /** How long the view of a loaded ad may be shown. */
    static final long AD_EXPIRE_TIME = 60 * 60 * 1000L;

    protected final Context context;
    protected HKNativeAd nativeAd;
    protected ViewGroup container;
    /** The view shown in the container. */
    protected View adView;
    protected long requestTime;

    private AdViewFactory viewFactory;
    private View cachedView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable expireTask = new Runnable() {
        @Override
        public void run() {
            cachedView = null;
        }
    };

    protected AbsNativeAdManager(Context context) {
        this.context = context;
    }

    public void setViewFactory(AdViewFactory viewFactory) {
        this.viewFactory = viewFactory;
    }

    protected abstract void createNativeAd();

    public void loadAd() {
        if (nativeAd == null) {
            createNativeAd();
        }
    }

    public abstract void showAd();

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    /** Whether a loaded ad's view is waiting to be shown. */
    public boolean hasView() {
        return cachedView != null;
    }

    public void removeAdView() {
        if (container != null && adView != null) {
            container.removeView(adView);
        }
        adView = null;
    }

    /** Whether the ad is of a type the view factories can show. */
    protected boolean isValidAd(Object ad) {
        return ad instanceof NativeAppInstallAd || ad instanceof NativeContentAd
                || ad instanceof com.facebook.ads.NativeAd || ad instanceof com.mopub.nativeads.NativeAd;
    }

    /**
     * After a load (true) the cached view expires in {@link #AD_EXPIRE_TIME}; otherwise (false)
     * it expires now.
     */
    protected void scheduleExpire(boolean loaded) {
        handler.removeCallbacks(expireTask);
        if (loaded) {
            handler.postDelayed(expireTask, AD_EXPIRE_TIME);
        } else {
            expireTask.run();
        }
    }

    protected void cacheAdView(HKNativeAd ad) {
        cachedView = viewFactory.createView(ad);
    }

    /** Hands out the cached view, which is then no longer cached. */
    protected View takeView() {
        handler.removeCallbacks(expireTask);
        View view = cachedView;
        cachedView = null;
        return view;
    }

    /** Sets the mediation SDK up again. */
    protected static void initAll(Context context) {
        HkMobileAds.init(context);
    }
}
