/*
 * Stand-in for the GL view engine's alpha animation (com.graphics.engine), a renderer that can't
 * be had here: moves the transformation's alpha from one value to another. Nothing is drawn.
 */
package com.graphics.engine.animation;

public class AlphaAnimation extends Animation {
    private final float fromAlpha;
    private final float toAlpha;

    public AlphaAnimation(float fromAlpha, float toAlpha) {
        this.fromAlpha = fromAlpha;
        this.toAlpha = toAlpha;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation3D t) {
        t.alpha = fromAlpha + (toAlpha - fromAlpha) * interpolatedTime;
    }
}
