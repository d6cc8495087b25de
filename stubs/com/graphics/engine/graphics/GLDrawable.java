/*
 * Stand-in for the GL view engine's drawable (com.graphics.engine), a renderer that can't be had
 * here: wraps an Android drawable and keeps its bounds. Nothing is drawn.
 */
package com.graphics.engine.graphics;

import android.graphics.drawable.Drawable;

public class GLDrawable {
    private Drawable drawable;

    protected GLDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public static GLDrawable getDrawable(Drawable drawable) {
        return drawable == null ? null : new GLDrawable(drawable);
    }

    public void setBounds(int left, int top, int right, int bottom) {
        if (drawable != null) {
            drawable.setBounds(left, top, right, bottom);
        }
    }

    public void draw(GLCanvas canvas) {
    }

    /** Lets go of the wrapped drawable. */
    public void clear() {
        drawable = null;
    }
}
