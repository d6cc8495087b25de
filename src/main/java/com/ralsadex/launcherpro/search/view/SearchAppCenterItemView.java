/*
 * A row that shows the query inside the app-store search text and, when tapped, starts the intent
 * carried by its AppCenterInfo.
 */
package com.ralsadex.launcherpro.search.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsadex.launcherpro.search.R;
import com.ralsadex.launcherpro.search.data.appcenter.AppCenterInfo;

/**
 * The row that looks the query up in an app store; a tap starts that search.
 */
public class SearchAppCenterItemView extends LinearLayout implements View.OnClickListener {

    private AppCenterInfo info;

    public SearchAppCenterItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    /**
     * Call after inflation, since this looks up the text child; the tap handler also needs info to
     * have been set here first.
     */
    public void setAppCenterInfo(AppCenterInfo info) {
        this.info = info;
        ((TextView) findViewById(R.id.search_appcenter_item_name))
                .setText(getContext().getString(R.string.search_appcenter_item_content, info.query));
    }

    @Override
    public void onClick(View v) {
        // If no activity handles the intent, the error is only logged and the tap does nothing.
        try {
            getContext().startActivity(info.intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
