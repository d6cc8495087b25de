/*
 * Grid of found apps. setApps rebuilds every cell from the list it is given, each cell with the
 * app's icon, its title and a tap that starts the app's intent.
 */
package com.ralsadex.launcherpro.search.view;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.launcherpro.search.R;
import com.ralsadex.launcherpro.search.data.app.SearchAppInfo;

import java.util.List;

/**
 * The grid of found apps; a tap starts the app.
 */
public class SearchAppView extends GridLayout {

    public SearchAppView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows one cell per app, with round icons when circle is set.
     */
    public void setApps(List<SearchAppInfo> apps, boolean circle) {
        // Old cells are dropped first, so each call shows exactly the apps passed in.
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (final SearchAppInfo app : apps) {
            View cell = inflater.inflate(R.layout.search_app_item_view, this, false);
            ImageView icon = cell.findViewById(R.id.imageView);
            icon.setImageDrawable(app.getIcon());
            if (circle) {
                // The outline follows the view's size when it is drawn, so the icon is clipped to
                // an oval as large as it ends up.
                icon.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        outline.setOval(0, 0, view.getWidth(), view.getHeight());
                    }
                });
                icon.setClipToOutline(true);
            }
            ((TextView) cell.findViewById(R.id.textView)).setText(app.getTitle());
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    getContext().startActivity(app.getIntent());
                }
            });
            // Column weight 1 with width 0 makes the cells in a row share the width equally;
            // column and row are left to the grid's own placement.
            LayoutParams params = new LayoutParams(spec(UNDEFINED), spec(UNDEFINED, 1f));
            params.width = 0;
            addView(cell, params);
        }
    }
}
