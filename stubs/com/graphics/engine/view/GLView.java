/*
 * Stand-in for the GL view engine (com.graphics.engine), a renderer that can't be had here.
 * GLView is the base of the GL view tree. It keeps the state the launcher's code reads back
 * (id, parent, visibility, bounds, measured size, padding, layout params, focus, tag, listeners),
 * runs click, touch and focus callbacks and runs animations to their end. Nothing is drawn.
 */
package com.graphics.engine.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.graphics.engine.animation.Animation;
import com.graphics.engine.graphics.GLCanvas;

public class GLView {
    public interface OnClickListener {
        void onClick(GLView v);
    }

    public interface OnFocusChangeListener {
        void onFocusChange(GLView v, boolean hasFocus);
    }

    // Sorted by id, as obtainStyledAttributes needs: id, background, padding, paddingLeft,
    // paddingTop, paddingRight, paddingBottom, visibility.
    private static final int[] ATTRS = {android.R.attr.id, android.R.attr.background,
            android.R.attr.padding, android.R.attr.paddingLeft, android.R.attr.paddingTop,
            android.R.attr.paddingRight, android.R.attr.paddingBottom, android.R.attr.visibility};
    private static final int[] VISIBILITIES = {View.VISIBLE, View.INVISIBLE, View.GONE};
    private static Handler mainHandler;

    protected Context mContext;
    GLViewGroup mParent;
    /** The content view holding this view as one of its roots. */
    GLContentView mHost;
    private int mId = View.NO_ID;
    private int mVisibility = View.VISIBLE;
    private int mLeft, mTop, mRight, mBottom;
    private int mMeasuredWidth, mMeasuredHeight;
    private int mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom;
    int mScrollX, mScrollY;
    private ViewGroup.LayoutParams mLayoutParams;
    private Object mTag;
    private Drawable mBackground;
    private boolean mPixelOverlayed = true;
    private boolean mFocusable, mFocusableInTouchMode, mFocused, mPressed;
    /** Kept on a root: the view of its tree that has the focus. */
    private GLView mFocusedInTree;
    private OnClickListener mOnClickListener;
    private OnFocusChangeListener mOnFocusChangeListener;
    private Animation mAnimation;

    public GLView(Context context) {
        this(context, null);
    }

    public GLView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLView(Context context, AttributeSet attrs, int defStyle) {
        mContext = context;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ATTRS, defStyle, 0);
            mId = a.getResourceId(0, View.NO_ID);
            mBackground = a.getDrawable(1);
            int padding = a.getDimensionPixelSize(2, 0);
            mPaddingLeft = a.getDimensionPixelSize(3, padding);
            mPaddingTop = a.getDimensionPixelSize(4, padding);
            mPaddingRight = a.getDimensionPixelSize(5, padding);
            mPaddingBottom = a.getDimensionPixelSize(6, padding);
            mVisibility = VISIBILITIES[a.getInt(7, 0)];
            a.recycle();
        }
    }

    public Context getContext() {
        return mContext;
    }

    public Resources getResources() {
        return mContext.getResources();
    }

    public int getId() {
        return mId;
    }

    public GLView findViewById(int id) {
        return id == mId ? this : null;
    }

    public void setOnClickListener(OnClickListener l) {
        mOnClickListener = l;
    }

    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        mOnFocusChangeListener = l;
    }

    public boolean performClick() {
        if (mOnClickListener == null) {
            return false;
        }
        mOnClickListener.onClick(this);
        return true;
    }

    /** false hides the view and keeps its place, as INVISIBLE does. */
    public void setVisible(boolean visible) {
        setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public boolean isVisible() {
        return mVisibility == View.VISIBLE;
    }

    public void setVisibility(int visibility) {
        mVisibility = visibility;
    }

    public int getVisibility() {
        return mVisibility;
    }

    public void measure(int widthMeasureSpec, int heightMeasureSpec) {
        onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** Takes the size the spec gives, whatever its mode (callers also pass plain sizes). */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec),
                View.MeasureSpec.getSize(heightMeasureSpec));
    }

    protected void setMeasuredDimension(int measuredWidth, int measuredHeight) {
        mMeasuredWidth = measuredWidth;
        mMeasuredHeight = measuredHeight;
    }

    public int getMeasuredWidth() {
        return mMeasuredWidth;
    }

    public int getMeasuredHeight() {
        return mMeasuredHeight;
    }

    public void layout(int l, int t, int r, int b) {
        boolean changed = l != mLeft || t != mTop || r != mRight || b != mBottom;
        mLeft = l;
        mTop = t;
        mRight = r;
        mBottom = b;
        onLayout(changed, l, t, r, b);
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    protected void onFinishInflate() {
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        return onTouchEvent(event);
    }

    /**
     * A view with a click listener, or one focusable in touch mode, takes the touch. On release a
     * view focusable in touch mode takes the focus first; otherwise the click runs.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (mOnClickListener == null && !mFocusableInTouchMode) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPressed = true;
                break;
            case MotionEvent.ACTION_UP:
                if (mPressed) {
                    mPressed = false;
                    boolean focusTaken = mFocusableInTouchMode && !mFocused && requestFocus();
                    if (!focusTaken) {
                        performClick();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mPressed = false;
                break;
            default:
                break;
        }
        return true;
    }

    public void setBackgroundDrawable(Drawable background) {
        mBackground = background;
    }

    /** A hint for the renderer; kept only. */
    public void setHasPixelOverlayed(boolean overlayed) {
        mPixelOverlayed = overlayed;
    }

    public int getPaddingLeft() {
        return mPaddingLeft;
    }

    public int getPaddingTop() {
        return mPaddingTop;
    }

    public int getPaddingRight() {
        return mPaddingRight;
    }

    public int getPaddingBottom() {
        return mPaddingBottom;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        mPaddingLeft = left;
        mPaddingTop = top;
        mPaddingRight = right;
        mPaddingBottom = bottom;
    }

    public int getLeft() {
        return mLeft;
    }

    public int getTop() {
        return mTop;
    }

    public int getRight() {
        return mRight;
    }

    public int getBottom() {
        return mBottom;
    }

    public int getWidth() {
        return mRight - mLeft;
    }

    public int getHeight() {
        return mBottom - mTop;
    }

    public int getScrollY() {
        return mScrollY;
    }

    public void scrollTo(int x, int y) {
        mScrollX = x;
        mScrollY = y;
    }

    /** Ends the animation running on this view first, so every started animation ends. */
    public void startAnimation(Animation animation) {
        clearAnimation();
        mAnimation = animation;
        animation.start();
    }

    public void clearAnimation() {
        Animation running = mAnimation;
        mAnimation = null;
        if (running != null) {
            running.cancel();
        }
    }

    /** Releases what the view holds; a group also cleans up its children. */
    public void cleanup() {
        clearAnimation();
    }

    public ViewGroup.LayoutParams getLayoutParams() {
        return mLayoutParams;
    }

    public void setLayoutParams(ViewGroup.LayoutParams params) {
        mLayoutParams = params;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    public Object getTag() {
        return mTag;
    }

    public long getDrawingTime() {
        return SystemClock.uptimeMillis();
    }

    public boolean postDelayed(Runnable action, long delayMillis) {
        return mainHandler().postDelayed(action, delayMillis);
    }

    public void invalidate() {
        GLContentView host = getRoot().mHost;
        if (host != null) {
            host.invalidate();
        }
    }

    /** Draws nothing; a group hands the pass on to its children. */
    protected void dispatchDraw(GLCanvas canvas) {
    }

    public void setFocusable(boolean focusable) {
        mFocusable = focusable;
    }

    public void setFocusableInTouchMode(boolean focusable) {
        mFocusableInTouchMode = focusable;
        if (focusable) {
            mFocusable = true;
        }
    }

    /** One view of a tree has the focus: taking it clears it from the one that had it. */
    public boolean requestFocus() {
        if (!mFocusable || mVisibility != View.VISIBLE) {
            return false;
        }
        if (!mFocused) {
            GLView root = getRoot();
            GLView old = root.mFocusedInTree;
            root.mFocusedInTree = this;
            if (old != null && old.mFocused) {
                old.setFocused(false);
            }
            setFocused(true);
        }
        return true;
    }

    public void clearFocus() {
        if (mFocused) {
            GLView root = getRoot();
            if (root.mFocusedInTree == this) {
                root.mFocusedInTree = null;
            }
            setFocused(false);
        }
    }

    private void setFocused(boolean focused) {
        mFocused = focused;
        if (mOnFocusChangeListener != null) {
            mOnFocusChangeListener.onFocusChange(this, focused);
        }
    }

    /** The view's bounds in the coordinates of its root; false if it or a parent is hidden. */
    public boolean getGlobalVisibleRect(Rect r) {
        int x = 0;
        int y = 0;
        boolean shown = true;
        for (GLView v = this; v != null; v = v.mParent) {
            shown &= v.isVisible();
            x += v.mLeft;
            y += v.mTop;
            if (v.mParent != null) {
                x -= v.mParent.mScrollX;
                y -= v.mParent.mScrollY;
            }
        }
        r.set(x, y, x + getWidth(), y + getHeight());
        return shown && !r.isEmpty();
    }

    public IBinder getWindowToken() {
        GLContentView host = getRoot().mHost;
        return host != null ? host.getWindowToken() : null;
    }

    public GLViewGroup getGLParent() {
        return mParent;
    }

    GLView getRoot() {
        GLView v = this;
        while (v.mParent != null) {
            v = v.mParent;
        }
        return v;
    }

    private static Handler mainHandler() {
        if (mainHandler == null || mainHandler.getLooper() != Looper.getMainLooper()) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
