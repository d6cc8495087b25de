package com.ralsadex.launcherpro.search.data.web;

/**
 * A row of the web section; type 2 is the search-in-web row.
 */
public class WebRow {
    public int type;
}
