/*
 * Opens a page in an embedded WebView, taking an optional title and URL from the launching
 * intent's extras.
 */
package com.ralsadex.settings.web;

import android.webkit.WebView;

import com.ralsadex.settings.R;
import com.ralsadex.settings.base.TitleActivity;

public class WebActivity extends TitleActivity {

    private WebView mWebView;

    @Override
    protected void findContentView() {
        mWebView = findViewById(R.id.webview);
    }

    @Override
    protected void initContentView() {
        // initContentView relies on findContentView having already set mWebView. A missing extra
        // is simply skipped, which leaves the title or the page unchanged.
        String title = getIntent().getStringExtra("intent_extra_title");
        if (title != null) {
            setTitle(title);
        }
        String url = getIntent().getStringExtra("intent_extra_url");
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.content_web;
    }
}
