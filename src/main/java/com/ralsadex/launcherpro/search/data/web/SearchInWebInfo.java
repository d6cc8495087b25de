package com.ralsadex.launcherpro.search.data.web;

/**
 * The row that searches the query on the web. A null title shows the default text.
 */
public class SearchInWebInfo extends WebRow {
    public String title;
    public String query;
    private Runnable onClickAction;

    public SearchInWebInfo(String title, String query) {
        this.title = title;
        this.query = query;
        type = 2;
    }

    public void setOnClickAction(Runnable action) {
        onClickAction = action;
    }

    public Runnable getOnClickAction() {
        return onClickAction;
    }
}
