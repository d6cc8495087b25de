/*
 * The web search row. It shows the row's title, or the default text built from the query when
 * there is no title, and a tap runs whatever action the SearchInWebInfo carries.
 */
package com.ralsadex.launcherpro.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsadex.launcherpro.search.R;
import com.ralsadex.launcherpro.search.data.web.SearchInWebInfo;

/**
 * The row that searches the query on the web; a tap runs the row's click action.
 */
public class SearchInWebItemView extends LinearLayout implements View.OnClickListener {

    private SearchInWebInfo info;

    public SearchInWebItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    /**
     * Call after inflation, since this looks up the text child.
     */
    public void setSearchInWebInfo(SearchInWebInfo info) {
        this.info = info;
        ((TextView) findViewById(R.id.search_in_web_item_content)).setText(info.title != null ? info.title
                : getContext().getString(R.string.search_in_web_item_content, info.query));
    }

    @Override
    public void onClick(View v) {
        // With no action set, a tap does nothing; info itself must be set before any tap.
        if (info.getOnClickAction() != null) {
            info.getOnClickAction().run();
        }
    }
}
