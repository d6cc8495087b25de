/*
 * Stand-in for the GL view engine's translate animation (com.graphics.engine), a renderer that
 * can't be had here: moves the transformation's offset between two points. Nothing is drawn.
 */
package com.graphics.engine.animation;

public class TranslateAnimation extends Animation {
    private final float fromX;
    private final float toX;
    private final float fromY;
    private final float toY;

    public TranslateAnimation(float fromX, float toX, float fromY, float toY) {
        this.fromX = fromX;
        this.toX = toX;
        this.fromY = fromY;
        this.toY = toY;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation3D t) {
        t.translateX = fromX + (toX - fromX) * interpolatedTime;
        t.translateY = fromY + (toY - fromY) * interpolatedTime;
    }
}
