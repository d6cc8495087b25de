/*
 * A GLFrameLayout that draws its children as usual. It has a debugEnabled flag, set directly or
 * through setDebugEnabled, which dispatchDraw checks after the children are drawn.
 */
package com.ralsadex.launcherpro.animdebug;

import android.content.Context;
import android.util.AttributeSet;

import com.graphics.engine.graphics.GLCanvas;
import com.graphics.engine.view.GLFrameLayout;

public class AnimDebug extends GLFrameLayout {
    //  For debugging only
    public boolean debugEnabled = false;

    public AnimDebug(Context context) {
        super(context);
    }

    public AnimDebug(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimDebug(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDebugEnabled(boolean value) {
        debugEnabled = value;
    }

    @Override
    protected void dispatchDraw(GLCanvas canvas) {
        super.dispatchDraw(canvas);

        if (debugEnabled) {
        }
    }
}
