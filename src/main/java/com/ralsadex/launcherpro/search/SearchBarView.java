package com.ralsadex.launcherpro.search;

import android.content.Context;
import android.util.AttributeSet;

import com.graphics.engine.view.GLFrameLayout;
import com.graphics.engine.view.GLView;
import com.ralsadex.launcherpro.LauncherActivity;
import com.ralsadex.launcherpro.common.message.ViewRegistry;

/**
 * The search bar at the top of the home screen: a tap opens the search panel (bus type 1). It is
 * shown while the setting key_show_searchbar allows it (true when unset).
 */
public class SearchBarView extends GLFrameLayout {

    public SearchBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(GLView v) {
                ViewRegistry.getInstance().show(SearchLayer.TYPE);
            }
        });
    }

    public void setSearchBarVisible(boolean visible) {
        setVisible(visible);
    }

    /** Shows or hides the bar again as the setting says. */
    public void refresh() {
        setSearchBarVisible(LauncherActivity.isSearchBarEnabled());
    }
}
