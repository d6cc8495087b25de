package com.ralsadex.launcherpro.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralsadex.launcherpro.search.SearchResources.IdRes;

/**
 * Shows the web search inside the panel, in its own web view (IdRes.web_view) or one the host
 * hands in.
 */
public class SearchWebView extends SearchWebViewImL {

    private WebView webView;

    public SearchWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        WebView inner = findViewById(IdRes.web_view);
        if (inner != null) {
            setWebView(inner);
        }
    }

    @Override
    public void setWebView(WebView view) {
        if (webView != null && webView != view) {
            removeView(webView);
        }
        if (view.getParent() == null) {
            addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        view.getSettings().setJavaScriptEnabled(true);
        // links open in the panel, not in a browser
        view.setWebViewClient(new WebViewClient());
        webView = view;
    }

    @Override
    public void loadSearchUrl(String url) {
        setVisibility(VISIBLE);
        webView.loadUrl(url);
    }

    @Override
    public boolean handleBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * Drops the shown page and its history, so the next search starts on a blank page.
     */
    public void clearPage() {
        webView.stopLoading();
        webView.loadUrl("about:blank");
        webView.clearHistory();
    }
}
