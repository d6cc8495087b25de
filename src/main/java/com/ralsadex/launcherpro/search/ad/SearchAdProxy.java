package com.ralsadex.launcherpro.search.ad;

import android.view.ViewGroup;

/**
 * Ad implementation behind the search screen's ad: load, readiness, show and its container.
 */
public interface SearchAdProxy {

    void load();

    boolean isReady();

    void release();

    void setContainer(ViewGroup container);

    void removeAdView();
}
