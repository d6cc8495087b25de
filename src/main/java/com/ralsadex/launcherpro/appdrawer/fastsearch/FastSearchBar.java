/*
 * Hosts the app drawer's search bar. initViews inflates a FastSearchBarView to fill this group and
 * wires its theme store, list style and grid style buttons to onClick here. The theme store button
 * opens the theme store and logs an event. The two style buttons swap which of them is visible,
 * log the chosen style and run the owner's toggle callback. Search mode belongs to the inner
 * FastSearchBarView, and switchStyle reuses onClick so code-driven style changes take the same
 * path as taps.
 */
package com.ralsadex.launcherpro.appdrawer.fastsearch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.graphics.engine.graphics.GLCanvas;
import com.graphics.engine.view.GLLayoutInflater;
import com.graphics.engine.view.GLView;
import com.ralsadex.launcherpro.theme.ThemeStoreLauncher;
import com.ralsadex.mibc.launcherpro.R;
import com.ralsadex.nativeads.events.EventTracker;

public class FastSearchBar extends SearchGroupView implements GLView.OnClickListener {
    private FastSearchBarView searchBarView;
    private GLView themeStoreButton;
    private GLView drawerListButton;
    private GLView drawerGridButton;
    private Runnable toggleCallback;

    public FastSearchBar(Context context) {
        super(context);
    }

    public FastSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FastSearchBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        GLLayoutInflater inflater = GLLayoutInflater.from(getContext());
        // The bar is inflated without a parent and added with MATCH_PARENT so it fills this group.
        // The button lookups that follow then find views inside it.
        searchBarView = (FastSearchBarView) inflater.inflate(R.layout.fast_search_bar_layout, null);
        addView(searchBarView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        themeStoreButton = findViewById(R.id.theme_store);
        themeStoreButton.setOnClickListener(this);
        drawerListButton = findViewById(R.id.drawer_style_list);
        drawerListButton.setOnClickListener(this);
        drawerGridButton = findViewById(R.id.drawer_style_grid);
        drawerGridButton.setOnClickListener(this);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // The inner bar always takes this group's full size in local coordinates. For example,
        // bounds 0,100,1080,260 lay it out at 0,0,1080,160.
        searchBarView.layout(0, 0, r - l, b - t);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureDefault(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void dispatchDraw(GLCanvas canvas) {
        // showing comes from the parent class. While it is false, this group draws nothing.
        if (showing) {
            drawChild(canvas, searchBarView, getDrawingTime());
        }
    }

    @Override
    public void onTouchStateChanged(boolean isDown) {

    }

    @Override
    public void onWidthChanged(int widthSpec) {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void onSizeUpdated(int sizeWidth, int sizeHeight) {

    }

    @Override
    public void onWidthUpdated(int widthSpec) {

    }

    @Override
    public void onTouchFinished(boolean isDown) {

    }

    @Override
    public void onReset() {

    }

    public FastSearchBarView getSearchBarView() {
        return searchBarView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onClick(GLView v) {
        int id = v.getId();
        if (id == R.id.theme_store) {
            ThemeStoreLauncher.getInstance().open(getContext(), "search");
            EventTracker.getInstance().trackEvent("launcher_drawer_theme_store");
        } else if (id == R.id.drawer_style_list || id == R.id.drawer_style_grid) {
            // Tapping the list button hides it and shows the grid button, and tapping grid does
            // the reverse, so exactly one of the two is visible afterwards.
            boolean showList = id == R.id.drawer_style_list;
            if (showList) {
                EventTracker.getInstance().trackEvent("launcher_drawer_style_list");
            } else {
                EventTracker.getInstance().trackEvent("launcher_drawer_style_grid");
            }

            drawerListButton.setVisible(!showList);
            drawerGridButton.setVisible(showList);

            // The callback is optional. It runs after the visibility swap, so isDrawerListVisible
            // already reports the new state inside it.
            if (toggleCallback != null) {
                toggleCallback.run();
            }
        }
    }

    public void setToggleCallback(Runnable callback) {
        this.toggleCallback = callback;
    }

    public boolean isDrawerListVisible() {
        return drawerListButton.isVisible();
    }

    public void switchStyle(boolean list) {
        // Simulates a tap on the opposite button. switchStyle(true) taps grid, which leaves the
        // list button visible, so isDrawerListVisible returns true. The tap also logs an event and
        // runs the toggle callback.
        if (list) {
            this.onClick(drawerGridButton);
        } else {
            this.onClick(drawerListButton);
        }
    }

    public boolean isInSearch() {
        return searchBarView.isInSearchMode();
    }

    public void setInSearch(boolean inSearch) {
        searchBarView.setSearchMode(inSearch);
    }
}
