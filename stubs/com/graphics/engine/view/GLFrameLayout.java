/*
 * Stand-in for the GL view engine's frame layout (com.graphics.engine), a renderer that can't be
 * had here: children stacked inside the padding, placed by their margins and gravity as Android's
 * FrameLayout places them. Nothing is drawn.
 */
package com.graphics.engine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class GLFrameLayout extends GLViewGroup {

    public GLFrameLayout(Context context) {
        super(context);
    }

    public GLFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GLFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Takes the given size, or the largest child plus padding where the spec leaves it open. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // One pass only: Android's FrameLayout re-measures several MATCH_PARENT children to the
        // final size when its spec is not exact, and counts its minimum size; this stub does
        // neither.
        int maxWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            GLView child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            ViewGroup.MarginLayoutParams lp = margins(child);
            int horizontal = getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin;
            int vertical = getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin;
            child.measure(ViewGroup.getChildMeasureSpec(widthMeasureSpec, horizontal, lp.width),
                    ViewGroup.getChildMeasureSpec(heightMeasureSpec, vertical, lp.height));
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + horizontal);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight() + vertical);
        }
        setMeasuredDimension(View.resolveSize(maxWidth, widthMeasureSpec),
                View.resolveSize(maxHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = r - l - getPaddingRight();
        int bottom = b - t - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            GLView child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            ViewGroup.MarginLayoutParams lp = margins(child);
            int gravity = lp instanceof FrameLayout.LayoutParams
                    ? ((FrameLayout.LayoutParams) lp).gravity : -1;
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int x;
            // Gravity is not resolved by layout direction as Android's FrameLayout does: START
            // masks to LEFT and END to RIGHT, so right-to-left layouts place children as
            // left-to-right.
            switch (gravity == -1 ? Gravity.LEFT : gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                case Gravity.CENTER_HORIZONTAL:
                    x = left + (right - left - w) / 2 + lp.leftMargin - lp.rightMargin;
                    break;
                case Gravity.RIGHT:
                    x = right - w - lp.rightMargin;
                    break;
                default:
                    x = left + lp.leftMargin;
            }
            int y;
            switch (gravity == -1 ? Gravity.TOP : gravity & Gravity.VERTICAL_GRAVITY_MASK) {
                case Gravity.CENTER_VERTICAL:
                    y = top + (bottom - top - h) / 2 + lp.topMargin - lp.bottomMargin;
                    break;
                case Gravity.BOTTOM:
                    y = bottom - h - lp.bottomMargin;
                    break;
                default:
                    y = top + lp.topMargin;
            }
            child.layout(x, y, x + w, y + h);
        }
    }

    private static ViewGroup.MarginLayoutParams margins(GLView child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        return lp instanceof ViewGroup.MarginLayoutParams
                ? (ViewGroup.MarginLayoutParams) lp : new ViewGroup.MarginLayoutParams(lp);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new FrameLayout.LayoutParams(getContext(), attrs);
    }
}
