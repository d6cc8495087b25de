/*
 * Stand-in for the GL view engine's animation set (com.graphics.engine), a renderer that can't be
 * had here: runs its animations together, for the set's duration if one is given (it is then
 * theirs too), else for the longest of theirs. Nothing is drawn.
 */
package com.graphics.engine.animation;

import java.util.ArrayList;
import java.util.List;

public class AnimationSet extends Animation {
    private final List<Animation> animations = new ArrayList<Animation>();

    /** Interpolators are not modelled, so the flag changes nothing here. */
    public AnimationSet(boolean shareInterpolator) {
    }

    public void addAnimation(Animation animation) {
        animations.add(animation);
    }

    @Override
    public void setDuration(long durationMillis) {
        super.setDuration(durationMillis);
        for (Animation animation : animations) {
            animation.setDuration(durationMillis);
        }
    }

    @Override
    long getDuration() {
        long duration = super.getDuration();
        for (Animation animation : animations) {
            duration = Math.max(duration, animation.getDuration());
        }
        return duration;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation3D t) {
        for (Animation animation : animations) {
            animation.applyTransformation(interpolatedTime, t);
        }
    }
}
