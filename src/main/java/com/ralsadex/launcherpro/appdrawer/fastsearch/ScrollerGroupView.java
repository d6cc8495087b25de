package com.ralsadex.launcherpro.appdrawer.fastsearch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.graphics.engine.view.GLViewGroup;

/**
 * A group whose children scroll up and down inside it. A drag past the touch slop scrolls and is
 * kept from the children, so it clicks none of them.
 */
public abstract class ScrollerGroupView extends GLViewGroup {
    protected final Scroller scroller = new Scroller();
    private float downY;
    private float lastY;
    private boolean dragging;

    public ScrollerGroupView(Context context) {
        super(context);
    }

    public ScrollerGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollerGroupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The group's vertical scroll, kept so that the content from minY to maxY fills the view. */
    protected class Scroller {
        private int height;
        private int minY;
        private int maxY;

        public void setBounds(int width, int height, int minY, int maxY) {
            this.height = height;
            this.minY = minY;
            this.maxY = maxY;
            setScroll(getScrollY());
        }

        public void setScroll(int y) {
            scrollTo(0, Math.max(minY, Math.min(y, maxY - height)));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = lastY = event.getY();
            dragging = false;
        } else if (!dragging && event.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(event.getY() - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            dragging = true;
        }
        return dragging ? onTouchEvent(event) : super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            scroller.setScroll(getScrollY() + (int) (lastY - event.getY()));
        }
        lastY = event.getY();
        return true;
    }
}
