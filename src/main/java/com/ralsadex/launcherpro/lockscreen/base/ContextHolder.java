/*
 * Base class holding one static Context shared by all subclasses. initialize keeps the first value
 * it is given and ignores later calls while one is held.
 */
package com.ralsadex.launcherpro.lockscreen.base;

import android.content.Context;

public abstract class ContextHolder {

    protected static Context appContext;

    public static void initialize(Context context) {
        if (appContext == null) {
            appContext = context;
        }
    }

    public Context getAppContext() {
        return appContext;
    }

    public void onRelease() { }

}
