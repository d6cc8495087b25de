/*
 * Stand-in for the GL view engine's image view (com.graphics.engine), a renderer that can't be
 * had here: keeps the image it is given. Nothing is drawn.
 */
package com.graphics.engine.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.graphics.engine.view.GLView;

public class GLImageView extends GLView {
    private Drawable image;

    public GLImageView(Context context) {
        super(context);
    }

    public GLImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageResource(int resId) {
        image = resId != 0 ? getContext().getDrawable(resId) : null;
    }
}
