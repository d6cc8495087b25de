package com.ralsadex.launcherpro.guide.quickguide;

import android.content.Context;
import android.util.AttributeSet;

import com.graphics.engine.view.GLFrameLayout;
import com.graphics.engine.view.GLView;
import com.ralsadex.launcherpro.data.PreferenceHelper;

/**
 * A quick-touch guide: how to open the drawer, or how to reach the setting switches. A tap
 * dismisses it for good: the guide's preference (FirstDrawerQuickTouch, FirstSettingQuickTouch)
 * turns false.
 */
public class QuickGuide extends GLFrameLayout {
    private String prefKey;

    public QuickGuide(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(GLView v) {
                setVisible(false);
                PreferenceHelper.getInstance(getContext()).putBoolean(prefKey, false);
            }
        });
    }

    /** Shows the guide that the preference of the given key stands for. */
    public void show(String prefKey) {
        this.prefKey = prefKey;
        setVisible(true);
    }

    public boolean isShowing() {
        return isVisible();
    }
}
