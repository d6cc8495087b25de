package com.ralsadex.launcherpro.indicator;

import android.content.Context;
import android.util.AttributeSet;

import com.graphics.engine.view.GLView;

/** The page indicator under a paged view (workspace, drawer grid), drawn by the GL engine. */
public class IndicatorView extends GLView {

    public IndicatorView(Context context) {
        super(context);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
