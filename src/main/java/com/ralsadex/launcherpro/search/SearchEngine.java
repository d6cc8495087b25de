package com.ralsadex.launcherpro.search;

import android.content.Context;

import com.ralsadex.launcherpro.search.common.SearchManager;
import com.ralsadex.launcherpro.search.data.app.SearchAppInfo;

import java.util.ArrayList;
import java.util.List;

/** The drawer's search as you type over the installed apps, through the app index (SearchManager). */
public class SearchEngine {
    private final Context context;
    private SearchManager manager;

    public SearchEngine(Context context) {
        this.context = context;
        manager = new SearchManager(context);
    }

    /** The apps whose title matches the query, sorted by title; empty, never null, for no hits. */
    public List<SearchItem> search(String query) {
        List<SearchItem> items = new ArrayList<SearchItem>();
        List<SearchAppInfo> hits = manager.search(query);
        if (hits != null) {
            for (SearchAppInfo hit : hits) {
                items.add(new SearchItem(context, hit.getInfo()));
            }
        }
        return items;
    }

    /** Reads the installed apps again, so the next search sees installs and removals. */
    public void refresh() {
        manager.refresh();
    }

    /** Lets go of the index and its icons. */
    public void dispose() {
        manager = null;
    }
}
