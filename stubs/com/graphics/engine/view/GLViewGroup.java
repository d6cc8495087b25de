/*
 * Stand-in for the GL view engine's view group (com.graphics.engine), a renderer that can't be
 * had here: children in order, lookup by id, touches handed to the child under the point,
 * measuring from layout params. Nothing is drawn.
 */
package com.graphics.engine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.graphics.engine.graphics.GLCanvas;

import java.util.ArrayList;

public abstract class GLViewGroup extends GLView {
    private final ArrayList<GLView> mChildren = new ArrayList<GLView>();
    private boolean mClipChildren = true;

    public GLViewGroup(Context context) {
        super(context);
    }

    public GLViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GLViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addView(GLView child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        addView(child, params != null ? params : generateDefaultLayoutParams());
    }

    public void addView(GLView child, ViewGroup.LayoutParams params) {
        if (child.mParent != null) {
            throw new IllegalStateException("The specified child already has a parent.");
        }
        child.setLayoutParams(params);
        child.mParent = this;
        mChildren.add(child);
    }

    public void removeView(GLView child) {
        if (mChildren.remove(child)) {
            child.clearFocus();
            child.mParent = null;
        }
    }

    public void removeAllViews() {
        while (!mChildren.isEmpty()) {
            removeView(mChildren.get(mChildren.size() - 1));
        }
    }

    public int getChildCount() {
        return mChildren.size();
    }

    public GLView getChildAt(int index) {
        return index >= 0 && index < mChildren.size() ? mChildren.get(index) : null;
    }

    public int indexOfChild(GLView child) {
        return mChildren.indexOf(child);
    }

    @Override
    public GLView findViewById(int id) {
        GLView found = super.findViewById(id);
        for (int i = 0; found == null && i < mChildren.size(); i++) {
            found = mChildren.get(i).findViewById(id);
        }
        return found;
    }

    /** A hint for the renderer; kept only. */
    public void setClipChildren(boolean clipChildren) {
        mClipChildren = clipChildren;
    }

    @Override
    protected void dispatchDraw(GLCanvas canvas) {
        long drawingTime = getDrawingTime();
        for (int i = 0; i < mChildren.size(); i++) {
            GLView child = mChildren.get(i);
            if (child.isVisible()) {
                drawChild(canvas, child, drawingTime);
            }
        }
    }

    /** Hands the draw pass to the child; returns false as nothing needs drawing again. */
    protected boolean drawChild(GLCanvas canvas, GLView child, long drawingTime) {
        child.dispatchDraw(canvas);
        return false;
    }

    /** Measures the child from this group's specs (or plain sizes), its padding and params. */
    protected void measureChild(GLView child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        child.measure(ViewGroup.getChildMeasureSpec(parentWidthMeasureSpec,
                        getPaddingLeft() + getPaddingRight(), lp.width),
                ViewGroup.getChildMeasureSpec(parentHeightMeasureSpec,
                        getPaddingTop() + getPaddingBottom(), lp.height));
    }

    /** The topmost visible child under the point gets the touch first, then this group. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float x = event.getX() + mScrollX;
        float y = event.getY() + mScrollY;
        for (int i = mChildren.size() - 1; i >= 0; i--) {
            GLView child = mChildren.get(i);
            if (!child.isVisible() || x < child.getLeft() || x >= child.getRight()
                    || y < child.getTop() || y >= child.getBottom()) {
                continue;
            }
            float dx = mScrollX - child.getLeft();
            float dy = mScrollY - child.getTop();
            event.offsetLocation(dx, dy);
            boolean handled = child.dispatchTouchEvent(event);
            event.offsetLocation(-dx, -dy);
            if (handled) {
                return true;
            }
        }
        return onTouchEvent(event);
    }

    @Override
    public void cleanup() {
        super.cleanup();
        for (int i = 0; i < mChildren.size(); i++) {
            mChildren.get(i).cleanup();
        }
    }

    @Override
    protected abstract void onLayout(boolean changed, int l, int t, int r, int b);

    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Params for a child inflated from XML; layout_width and layout_height are required. */
    protected ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new ViewGroup.LayoutParams(getContext(), attrs);
    }
}
