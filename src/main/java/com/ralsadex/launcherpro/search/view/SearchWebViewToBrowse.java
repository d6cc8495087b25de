package com.ralsadex.launcherpro.search.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Hands the web search to the browser instead of showing it in the panel; it never shows
 * itself, so it has no page to go back in.
 */
public class SearchWebViewToBrowse extends SearchWebViewImL {

    public SearchWebViewToBrowse(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void loadSearchUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    @Override
    public boolean handleBackPressed() {
        return false;
    }

    @Override
    public void setWebView(WebView webView) {
        // pages open in the browser, so a web view is not needed
    }
}
