/*
 * A result list that listens to its own scrolling and asks the linked SearchView to hide the soft
 * keyboard as soon as the user starts dragging it.
 */
package com.ralsadex.launcherpro.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * The search panel's result list. Scrolling it by touch hides the panel's soft keyboard.
 */
public class SearchResultListView extends ListView implements AbsListView.OnScrollListener {

    private SearchView searchView;

    public SearchResultListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setSearchView(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only a touch drag counts, not a fling or a scroll started by code, and nothing happens
        // until setSearchView has linked a panel.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL && searchView != null) {
            searchView.toggleSoftKeyboard(false);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
