package com.ralsadex.launcherpro.common.view;

import android.content.Context;
import android.util.AttributeSet;

import com.graphics.engine.view.GLFrameLayout;

/**
 * The topmost layer inside the home screen's top container, where views are put over all its
 * parts. It takes no touches itself, so they reach the parts under it.
 */
public class GLTopCoverContainer extends GLFrameLayout {

    public GLTopCoverContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
