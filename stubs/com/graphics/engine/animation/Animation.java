/*
 * Stand-in for the GL view engine's animation (com.graphics.engine), a renderer that can't be had
 * here. Started on a view, it calls its listener's start and applies time 0 at once, then after
 * its duration, on the main thread, applies time 1 and calls the listener's end. Cancelling, or
 * another animation started on the same view, runs it to its end at once. Nothing is drawn.
 */
package com.graphics.engine.animation;

import android.os.Handler;
import android.os.Looper;

public abstract class Animation {
    public interface AnimationListener {
        void onAnimationStart(Animation animation);

        void onAnimationEnd(Animation animation);

        void onAnimationRepeat(Animation animation);
    }

    private long duration;
    private boolean fillAfter;
    private AnimationListener listener;
    private final Transformation3D transformation = new Transformation3D();
    private Handler handler;
    private boolean running;
    private final Runnable endRunnable = new Runnable() {
        @Override
        public void run() {
            cancel();
        }
    };

    public Animation() {
    }

    public void setDuration(long durationMillis) {
        duration = durationMillis;
    }

    long getDuration() {
        return duration;
    }

    /** Whether the end state stays after the end; kept for the renderer. */
    public void setFillAfter(boolean fillAfter) {
        this.fillAfter = fillAfter;
    }

    public void setAnimationListener(AnimationListener listener) {
        this.listener = listener;
    }

    /** interpolatedTime runs from 0 to 1; the transformation is what a renderer would apply. */
    protected void applyTransformation(float interpolatedTime, Transformation3D t) {
    }

    /** Called by the view the animation is started on. */
    public void start() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.removeCallbacks(endRunnable);
        running = true;
        if (listener != null) {
            listener.onAnimationStart(this);
        }
        applyTransformation(0f, transformation);
        handler.postDelayed(endRunnable, getDuration());
    }

    /** Runs a started animation to its end now. */
    public void cancel() {
        if (!running) {
            return;
        }
        running = false;
        handler.removeCallbacks(endRunnable);
        applyTransformation(1f, transformation);
        if (listener != null) {
            listener.onAnimationEnd(this);
        }
    }
}
