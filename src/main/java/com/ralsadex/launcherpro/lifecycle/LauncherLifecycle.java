/*
 * A singleton tied to one Application. attach registers it for activity lifecycle callbacks and
 * records which context counts, and only that activity's start and stop events flip the volatile
 * background flag, which isInBackground reads from any thread. detach by the same context, or
 * release, unregisters it. getInstance builds a new singleton when it is handed a different
 * application.
 */
package com.ralsadex.launcherpro.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Whether the launcher is in the background: the activity attached here puts it there when it
 * stops and brings it back when it starts (or says so through setInBackground).
 */
public class LauncherLifecycle implements Application.ActivityLifecycleCallbacks {
    private static LauncherLifecycle instance;
    private final Application application;
    private Context attached;
    private volatile boolean inBackground;

    private LauncherLifecycle(Application application) {
        this.application = application;
    }

    public static synchronized LauncherLifecycle getInstance(Context context) {
        // The singleton is replaced when the caller's application differs, so the returned
        // instance belongs to the caller's application.
        if (instance == null || instance.application != context.getApplicationContext()) {
            instance = new LauncherLifecycle((Application) context.getApplicationContext());
        }
        return instance;
    }

    public void attach(Context context) {
        // Registration happens on the first attach only; a later attach just swaps the tracked
        // context, so the callbacks are not added twice and each event arrives once.
        if (attached == null) {
            application.registerActivityLifecycleCallbacks(this);
        }
        attached = context;
    }

    public void detach(Context context) {
        // Only the context attached last can detach; a stale context from an earlier attach is
        // ignored and the registration stays in place.
        if (attached == context) {
            attached = null;
            application.unregisterActivityLifecycleCallbacks(this);
        }
    }

    public void setInBackground(boolean inBackground) {
        this.inBackground = inBackground;
    }

    public boolean isInBackground() {
        return inBackground;
    }

    /** Drops this object; the next getInstance makes a new one. */
    public void release() {
        synchronized (LauncherLifecycle.class) {
            if (instance == this) {
                instance = null;
            }
        }
        if (attached != null) {
            detach(attached);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (activity == attached) {
            inBackground = false;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activity == attached) {
            inBackground = true;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
