package com.ralsadex.launcherpro.appdrawer.fastsearch;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.graphics.engine.view.GLView;
import com.ralsadex.launcherpro.appdrawer.view.DrawerItemView;
import com.ralsadex.launcherpro.common.core.UiHandler;
import com.ralsadex.launcherpro.common.drag.DragSource;
import com.ralsadex.launcherpro.data.model.AppInfo;
import com.ralsadex.launcherpro.search.SearchResults;
import com.ralsadex.launcherpro.search.SearchItem;
import com.ralsadex.mibc.launcherpro.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * The drawer's list style. By default: the suggestions (history and recommended apps) and then
 * every app in sections by the first letter of its title, in the order of the index keys. While
 * searching: the results in a result grid. The rows are rebuilt on the next pass of the main
 * thread after refresh, so several changes in a row build once. By default the index strip's side
 * is kept free of rows and of touches, as the strip lies under the list.
 */
public class SearchListView extends ScrollerGroupView {
    public ListListener listener;
    private final FastSearchReaultView resultView;
    private List<DrawerItemView.ItemData> allItems;
    private List<SearchItem> results;
    private List<SearchItem> displayList;
    private String[] indexKeys = new String[0];
    private boolean defaultMode = true;
    private final Runnable rebuild = new Runnable() {
        @Override
        public void run() {
            reload();
        }
    };

    public interface ListListener {
        void onListShown();

        void onListHidden();
    }

    public SearchListView(Context context) {
        super(context);
        resultView = new FastSearchReaultView(context);
    }

    public void setCallback(FastSearchReaultView.ResultClickListener callback) {
        resultView.setResultClickListener(callback);
    }

    public void setData(List<DrawerItemView.ItemData> all, List<SearchItem> results, List<SearchItem> displayList) {
        this.allItems = all;
        this.results = results;
        this.displayList = displayList;
    }

    /** false while a query is typed. */
    public void setDefaultMode(boolean defaultMode) {
        this.defaultMode = defaultMode;
    }

    public void setIndexKeys(String[] keys) {
        if (!Arrays.equals(keys, indexKeys)) {
            indexKeys = keys;
            refresh();
        }
    }

    /** The list starts no drags: the source is not kept. */
    public void setDragSource(DragSource source) {
    }

    public void refresh() {
        UiHandler.removeCallbacks(rebuild);
        UiHandler.postDelayed(rebuild, 0);
    }

    /** Drops a rebuild that refresh asked for and that has not run yet. */
    public void stopRefresh() {
        UiHandler.removeCallbacks(rebuild);
    }

    /** Rebuilds the rows now. */
    public void reload() {
        clearRows();
        if (!defaultMode) {
            if (results != null && !results.isEmpty()) {
                SearchResults searchResults = new SearchResults(results);
                resultView.setResults(searchResults);
                resultView.populate(searchResults.getItems());
                addView(resultView);
            }
            return;
        }
        if (displayList != null && !displayList.isEmpty()) {
            List<DrawerItemView.ItemData> suggestions = new ArrayList<DrawerItemView.ItemData>();
            for (SearchItem item : displayList) {
                suggestions.add(ItemGroupView.toItemData(getContext(), item));
            }
            addView(new Section(getContext(), displayList.get(0).label, suggestions));
        }
        for (int i = 0; allItems != null && i < indexKeys.length; i++) {
            List<DrawerItemView.ItemData> items = new ArrayList<DrawerItemView.ItemData>();
            for (DrawerItemView.ItemData data : allItems) {
                if (indexKeys[i].equals(keyOf(data.getTitle()))) {
                    items.add(data);
                }
            }
            if (!items.isEmpty()) {
                addView(new Section(getContext(), indexKeys[i], items));
            }
        }
    }

    /** The title's first letter, upper case, if it is a key; else the last key ("#"). */
    private String keyOf(CharSequence title) {
        String first = TextUtils.isEmpty(title) ? "" : title.subSequence(0, 1).toString().toUpperCase();
        return Arrays.asList(indexKeys).contains(first) ? first : indexKeys[indexKeys.length - 1];
    }

    private void clearRows() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).cleanup();
        }
        removeAllViews();
    }

    /** Empties the list until new data comes. */
    public void clearItems() {
        setData(null, null, null);
        clearRows();
    }

    /** Scrolls to the section of the key at index start of the count keys, or the next one there is. */
    public void moveToSection(int start, int count) {
        for (int i = 0; i < getChildCount(); i++) {
            GLView child = getChildAt(i);
            if (child instanceof Section && Arrays.asList(indexKeys).indexOf(((Section) child).key) >= start) {
                scroller.setScroll(child.getTop());
                return;
            }
        }
    }

    public void resetScroll() {
        scroller.setScroll(0);
    }

    /** Back to the top of the list and of the result grid. */
    public void reset() {
        resetScroll();
        resultView.scroller.setScroll(0);
    }

    /** Takes the apps (data.model.AppInfo) out of the list. */
    public void removeApps(List apps) {
        for (int i = 0; allItems != null && i < apps.size(); i++) {
            for (Iterator<DrawerItemView.ItemData> it = allItems.iterator(); it.hasNext(); ) {
                if (it.next().getId() == ((AppInfo) apps.get(i)).getId()) {
                    it.remove();
                }
            }
        }
        refresh();
    }

    /** Tells the listener when the list is shown or hidden. */
    @Override
    public void setVisibility(int visibility) {
        boolean wasVisible = isVisible();
        super.setVisibility(visibility);
        if (listener != null && wasVisible != isVisible()) {
            if (isVisible()) {
                listener.onListShown();
            } else {
                listener.onListHidden();
            }
        }
    }

    @Override
    public void cleanup() {
        super.cleanup();
        stopRefresh();
    }

    /** The width of the index strip's side while the strip shows (by default), else 0. */
    private int guideWidth() {
        return defaultMode ? getResources().getDimensionPixelSize(R.dimen.fast_search_app_key_touch_width) : 0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (HabitChangeBar.isLeftHand ? event.getX() < guideWidth() : event.getX() >= getWidth() - guideWidth()) {
            return false;
        }
        return super.dispatchTouchEvent(event);
    }

    /** The rows take the list's width and their own height; the result grid fills the list. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            GLView child = getChildAt(i);
            child.measure(View.MeasureSpec.makeMeasureSpec(width - guideWidth(), View.MeasureSpec.EXACTLY), child == resultView
                    ? View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = 0;
        int left = HabitChangeBar.isLeftHand ? guideWidth() : 0;
        for (int i = 0; i < getChildCount(); i++) {
            GLView child = getChildAt(i);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            top += child.getMeasuredHeight();
        }
        scroller.setBounds(r - l, b - t, 0, top);
    }

    /**
     * A section of the list: its key and, as its first child, the cells of its apps (a search group,
     * as the search view's badge update looks for one).
     */
    static class Section extends SearchGroupView {
        final String key;

        Section(Context context, String key, List<DrawerItemView.ItemData> items) {
            super(context);
            this.key = key;
            ((ItemGroupView) getChildAt(0)).setItems(items);
        }

        @Override
        protected void initViews() {
            addView(new ItemGroupView(getContext()));
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            GLView cells = getChildAt(0);
            cells.measure(widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(cells.getMeasuredWidth(), cells.getMeasuredHeight());
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            getChildAt(0).layout(0, 0, r - l, b - t);
        }
    }
}
