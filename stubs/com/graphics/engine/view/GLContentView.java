/*
 * Stand-in for the GL view engine's surface view (com.graphics.engine), a renderer that can't be
 * had here. An Android View that holds the GL roots: it lays them out to its size inside its
 * padding, hands them its touches (topmost root first), runs their draw pass with no pixels, and
 * keeps the Android view group laid over it (where a GL text field puts its Android EditText).
 */
package com.graphics.engine.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.graphics.engine.graphics.GLCanvas;

import java.util.ArrayList;
import java.util.List;

public class GLContentView extends View {
    private final List<GLView> mRoots = new ArrayList<GLView>();
    private ViewGroup mOverlayedViewGroup;

    /** The flag is an option of the renderer; as nothing is drawn it changes nothing here. */
    public GLContentView(Context context, boolean renderOption) {
        super(context);
    }

    /** The content view holding the view's tree, or null. */
    public static GLContentView of(GLView view) {
        return view.getRoot().mHost;
    }

    public void setOverlayedViewGroup(ViewGroup group) {
        mOverlayedViewGroup = group;
    }

    public ViewGroup getOverlayedViewGroup() {
        return mOverlayedViewGroup;
    }

    /** Replaces the roots by this one. */
    public void setContentGlView(GLView root) {
        for (GLView old : mRoots) {
            old.mHost = null;
        }
        mRoots.clear();
        addContentGlView(root);
    }

    /** Adds a root above the others. */
    public void addContentGlView(GLView root) {
        root.mHost = this;
        mRoots.add(root);
        requestLayout();
    }

    public GLView findGLViewById(int id) {
        for (int i = mRoots.size() - 1; i >= 0; i--) {
            GLView found = mRoots.get(i).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        for (GLView root : mRoots) {
            root.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            root.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        for (int i = mRoots.size() - 1; i >= 0; i--) {
            GLView root = mRoots.get(i);
            if (!root.isVisible()) {
                continue;
            }
            event.offsetLocation(-root.getLeft(), -root.getTop());
            boolean handled = root.dispatchTouchEvent(event);
            event.offsetLocation(root.getLeft(), root.getTop());
            if (handled) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        GLCanvas glCanvas = new GLCanvas();
        for (GLView root : mRoots) {
            if (root.isVisible()) {
                root.dispatchDraw(glCanvas);
            }
        }
    }
}
