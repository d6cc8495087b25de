/*
 * Pluggable ad backend that AdManager forwards load, readiness, release and container calls to.
 */
package com.ralsadex.launcherpro.lockscreen.ad;

import android.view.ViewGroup;

public interface AdProxy {

    void load();

    boolean isReady();

    void release();

    void setContainer(ViewGroup container);

}
