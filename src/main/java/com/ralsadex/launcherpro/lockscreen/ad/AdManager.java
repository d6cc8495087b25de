/*
 * Lazily created singleton that forwards ad calls to whichever AdProxy was last passed to
 * setProxy. Until a proxy is set, loadAd, setContainer and release do nothing, and isReady returns
 * false.
 */
package com.ralsadex.launcherpro.lockscreen.ad;

import android.util.Log;
import android.view.ViewGroup;

public class AdManager {

    private AdManager() { }

    private static AdManager instance;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    private AdProxy proxy;

    /**
     * Replacing a proxy does not call release on the old one.
     */
    public void setProxy(AdProxy proxy) {
        this.proxy = proxy;
    }

    public void loadAd() {
        Log.d("wxj", "LockAdManagerImpl : loadAD: proxy=" + proxy);
        if (proxy != null) {
            proxy.load();
        }
    }

    public void setContainer(ViewGroup container) {
        Log.d("wxj", "setContainer : loadAD: proxy=" + proxy);
        if (proxy != null) {
            proxy.setContainer(container);
        }
    }

    public boolean isReady() {
        return proxy != null && proxy.isReady();
    }

    public void release() {
        if (proxy != null) {
            proxy.release();
        }
    }

}
