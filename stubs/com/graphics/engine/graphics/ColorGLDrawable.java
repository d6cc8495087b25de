/*
 * Stand-in for the GL view engine's colour drawable (com.graphics.engine), a renderer that can't
 * be had here: one ARGB colour. Nothing is drawn.
 */
package com.graphics.engine.graphics;

import android.graphics.drawable.ColorDrawable;

public class ColorGLDrawable extends GLDrawable {

    public ColorGLDrawable(int color) {
        super(new ColorDrawable(color));
    }
}
