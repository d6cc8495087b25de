/*
 * Stand-in for the GL view engine's canvas (com.graphics.engine), a renderer that can't be had
 * here: it keeps the clip it is given and draws nothing.
 */
package com.graphics.engine.graphics;

import android.graphics.RectF;

public class GLCanvas {
    private final RectF clip = new RectF();

    public boolean clipRect(float left, float top, float right, float bottom) {
        clip.set(left, top, right, bottom);
        return !clip.isEmpty();
    }
}
