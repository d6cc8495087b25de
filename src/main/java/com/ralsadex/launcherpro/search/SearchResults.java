package com.ralsadex.launcherpro.search;

import java.util.List;

/** One search's results as the drawer's result grid is handed them: the matching items, in order. */
public class SearchResults {
    private final List<SearchItem> items;

    public SearchResults(List<SearchItem> items) {
        this.items = items;
    }

    public List<SearchItem> getItems() {
        return items;
    }
}
