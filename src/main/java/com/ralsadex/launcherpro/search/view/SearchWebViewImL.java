package com.ralsadex.launcherpro.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * Where the search panel shows a web search. Showing and hiding it switches the panel's usage
 * clock between network and local time.
 */
public abstract class SearchWebViewImL extends FrameLayout {

    protected SearchView parentView;

    public SearchWebViewImL(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParentView(SearchView parentView) {
        this.parentView = parentView;
    }

    @Override
    public void setVisibility(int visibility) {
        boolean changed = visibility != getVisibility();
        super.setVisibility(visibility);
        if (changed && parentView != null) {
            parentView.updateSearchTimers(visibility == VISIBLE);
        }
    }

    /**
     * Goes one page back; false when there is none to go back to.
     */
    public abstract boolean handleBackPressed();

    public abstract void loadSearchUrl(String url);

    /**
     * Shows pages in the given web view from now on.
     */
    public abstract void setWebView(WebView webView);
}
