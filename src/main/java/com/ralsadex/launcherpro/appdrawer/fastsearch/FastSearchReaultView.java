/*
 * A scrollable grid of app search results. populate builds one DrawerItemView per SearchItem and
 * gives each a LayoutParams holding its list position. onMeasure sizes every visible item to an
 * equal column width and a fixed row height, which lets LayoutParams compute that item's cell
 * bounds. onLayout places children at those bounds and sets the scroller's range from the last
 * child's bottom. A tap launches the app, records it in the search history and tells the
 * ResultClickListener after a short delay.
 */
package com.ralsadex.launcherpro.appdrawer.fastsearch;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.graphics.engine.graphics.GLCanvas;
import com.graphics.engine.view.GLLayoutInflater;
import com.graphics.engine.view.GLView;
import com.ralsadex.launcherpro.appdrawer.view.DrawerItemView;
import com.ralsadex.launcherpro.common.util.AppLauncher;
import com.ralsadex.launcherpro.common.view.item.ItemView;
import com.ralsadex.launcherpro.search.SearchResults;
import com.ralsadex.launcherpro.search.SearchHistory;
import com.ralsadex.launcherpro.search.SearchItem;
import com.ralsadex.mibc.launcherpro.R;
import com.ralsadex.nativeads.events.EventTracker;

import java.util.List;

public class FastSearchReaultView extends ScrollerGroupView implements GLView.OnClickListener {
    private SearchResults searchResults;
    private ResultClickListener resultClickListener;
    private boolean ignoreClicks = false;

    /**
     * Static, so every instance and LayoutParams.setSize share it. It must be non-zero, since
     * onMeasure and setSize divide by it.
     */
    public static int columnCount = 4;

    public FastSearchReaultView(Context c) {
        super(c);
    }

    public FastSearchReaultView(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    public FastSearchReaultView(Context c, AttributeSet attrs, int defStyle) {
        super(c, attrs, defStyle);
    }

    /**
     * Stores the results and scrolls back to the top. The column count is reread here and takes
     * effect at the next measure.
     */
    public void setResults(SearchResults results) {
        this.searchResults = results;
        scroller.setScroll(0);
        columnCount = getResources().getInteger(R.integer.fast_search_col);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int childTop = 0;
        // Children go to the bounds that setSize computed in onMeasure, so measuring must come
        // first. childTop ends as the last child's bottom, which is the grid's lowest edge because
        // positions rise with child order.
        for (int i = 0; i < count; i++) {
            GLView child = getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params instanceof LayoutParams) {
                LayoutParams lp = (LayoutParams) params;
                child.layout(lp.left, lp.top, lp.right, lp.bottom);
                childTop = lp.bottom;
            }
        }

        // Content shorter than the view still gets the view's height as its scroll range. For
        // example, 2 rows of 200 px in a 1000 px view give 1000.
        if (childTop < b - t) {
            childTop = b - t;

        }
        // Set up the scroll bounds
        scroller.setBounds(r - l, b - t, 0, childTop);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        int count = getChildCount();
        setMeasuredDimension(width, height);

        // Columns split the padded width equally, for example (1080 - 0 - 0) / 4 = 270 px per
        // item. Row height is the icon size dimension.
        int itemWidth = (width - getPaddingLeft() - getPaddingRight()) / columnCount;
        int itemHeight = getResources().getDimensionPixelOffset(R.dimen.fast_search_app_icon_size);

        for (int i = 0; i < count; i++) {
            GLView child = getChildAt(i);
            // GONE children keep their previous bounds, because setSize is skipped for them.
            if (child.getVisibility() == View.GONE)
                continue;

            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params instanceof LayoutParams) {
                ((LayoutParams) params).setSize(itemWidth, itemHeight);

                measureChild(child, itemWidth, itemHeight);
            }
        }
    }

    @Override
    protected void dispatchDraw(GLCanvas canvas) {
        // Clips drawing to the visible scrolled window, starting 10 px below its top edge.
        canvas.clipRect(0f, getScrollY() + 10, getWidth(), getScrollY() + getHeight());

        super.dispatchDraw(canvas);
    }

    public void populate(List<SearchItem> items) {
        int count = getChildCount();
        // Old item views get cleanup before they are removed, and fresh views are then inflated.
        // No view is reused between calls.
        for (int i = 0; i < count; i++) {
            GLView view = getChildAt(i);
            view.cleanup();
        }

        removeAllViews();
        GLLayoutInflater inflater = GLLayoutInflater.from(getContext());
        for (int i = 0; i < items.size(); i++) {
            final SearchItem item = items.get(i);
            DrawerItemView view = (DrawerItemView) inflater.inflate(R.layout.drawer_item_view, null);
            // The list index i is both the item data's index and the grid position in
            // LayoutParams.
            DrawerItemView.ItemData info = new DrawerItemView.ItemData(i);
            info.setTitle(item.appInfo.getTitle());
            info.setIntent(item.appInfo.getIntent());
            info.setIcon(item.appInfo.getIcon());
            info.setBadge(item.appInfo.getBadge());
            // The launch waits until onClick, which reads this action back through getItemData.
            info.setClickAction(new Runnable() {
                @Override
                public void run() {
                    AppLauncher.getInstance().launch(item.appInfo);
                }
            });

            view.bindData(info);
            view.setTag(item);
            view.setLayoutParams(new LayoutParams(i));
            view.setOnClickListener(this);
            addView(view);
        }
    }

    @Override
    public void onClick(GLView v) {
        EventTracker.getInstance().trackEvent("launcher_drawer_search_result_click");
        // Every child comes from populate as an item view, so this cast matches the views added
        // there.
        ItemView view = (ItemView) v;
        Runnable run = view.getItemData().getClickAction();
        if (run != null) {
            run.run();
        }

        // The tag is the SearchItem set in populate. The app id is saved in the history.
        SearchItem item = (SearchItem) v.getTag();
        if (item != null) {

            SearchHistory history = new SearchHistory(getContext());
            history.record(item.appInfo.getId());

            if (resultClickListener != null) {

                // Handler() binds to the current thread's looper. The listener runs 20 ms later,
                // after the launch and the history record have already been called.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resultClickListener.onResultClicked();

                    }
                }, 20);
            }
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setHasFocus(boolean hasFocus) {
    }

    /**
     * Layout params that place a result item in the grid by its position.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        /**
         * Index in the result list. It sets the cell's column (position % columnCount) and row
         * (position / columnCount).
         */
        private int position;

        /**
         * Left bound of this result item. Based on last measurement in onMeasure.
         */
        private int left;
        /**
         * Right bound of this result item. Based on last measurement in onMeasure.
         */
        private int right;
        /**
         * Top bound of this result item. Based on last measurement in onMeasure.
         */
        private int top;
        /**
         * Bottom bound of this result item. Based on last measurement in onMeasure.
         */
        private int bottom;

        public LayoutParams(int position) {
            super(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.MATCH_PARENT);
            this.position = position;
        }

        public void setSize(int width, int height) {
            this.width = width;
            this.height = height;

            // Cell example: position 5 with 4 columns and 270 × 200 items is column 1, row 1, so
            // left 270, right 540, top 200, bottom 400.
            this.left = (this.position % columnCount) * this.width;
            this.right = this.left + this.width;
            this.top = (this.position / columnCount) * this.height;
            this.bottom = this.top + this.height;
        }
    }

    public boolean isAnimating() {
        return false;
    }

    public void setResultClickListener(ResultClickListener listener) {
        this.resultClickListener = listener;
    }

    /**
     * Called after a result tap, 20 ms after the app launch, when a listener is set.
     */
    public interface ResultClickListener {
        void onResultClicked();
    }
}
