package com.ralsadex.launcherpro.guide;

import android.content.Context;
import android.util.AttributeSet;

import com.graphics.engine.view.GLFrameLayout;
import com.graphics.engine.view.GLView;
import com.ralsadex.launcherpro.LauncherActivity;

/** The first-run guide over the home screen (activity_guide): a tap takes it away and tells the launcher. */
public class FirstRunGuide extends GLFrameLayout {
    public FirstRunGuide(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(GLView view) {
                getGLParent().removeView(FirstRunGuide.this);
                ((LauncherActivity) getContext()).onGuideComplete();
            }
        });
    }
}
