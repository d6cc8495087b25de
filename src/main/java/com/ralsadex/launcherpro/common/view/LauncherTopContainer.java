package com.ralsadex.launcherpro.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The activity's Android root (activity_launcher): it holds the GL content view under the
 * Android views laid over it, and keeps the navigation bar's height free below them.
 */
public class LauncherTopContainer extends FrameLayout {

    public LauncherTopContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
