package com.ralsadex.launcherpro.appdrawer.fastsearch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.graphics.engine.view.GLViewGroup;

/**
 * A group of the drawer's search screen (the search bar, a section of the list), which builds its
 * children as it is made.
 */
public abstract class SearchGroupView extends GLViewGroup {
    /** Set by the search view around its two draw passes of the list. */
    public static boolean isSecondPass;

    /** The group is drawn only while it is showing. */
    protected boolean showing = true;

    public SearchGroupView(Context context) {
        super(context);
        initViews();
    }

    public SearchGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SearchGroupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /** Makes and adds the group's children; runs in the constructor. */
    protected abstract void initViews();

    /** Takes the size the specs give, and measures each child against them. */
    protected void measureDefault(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.getSize(heightMeasureSpec));
        for (int i = 0; i < getChildCount(); i++) {
            measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
        }
    }

    /** Hooks for the groups; by default they do nothing. */
    public void onTouchStateChanged(boolean isDown) {
    }

    public void onWidthChanged(int widthSpec) {
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void onSizeUpdated(int sizeWidth, int sizeHeight) {
    }

    public void onWidthUpdated(int widthSpec) {
    }

    public void onTouchFinished(boolean isDown) {
    }

    public void onReset() {
    }
}
