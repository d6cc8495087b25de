package com.ralsadex.launcherpro.preview;

import android.content.Context;
import android.util.AttributeSet;

import com.graphics.engine.view.GLFrameLayout;
import com.ralsadex.launcherpro.workspace.view.Workspace;
import com.ralsadex.mibc.launcherpro.R;

/** The strip over the workspace's pages (gl_top_cover), under the search bar's place when the bar shows. */
public class DragPreview extends GLFrameLayout {

    public DragPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWorkspace(Workspace workspace) {
    }

    public void setSearchBarVisible(boolean visible) {
        int top = visible ? getResources().getDimensionPixelSize(R.dimen.home_search_bar_height) : 0;
        setPadding(getPaddingLeft(), top, getPaddingRight(), getPaddingBottom());
    }
}
