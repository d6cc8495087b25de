package com.ralsadex.launcherpro.search.data.app;

/**
 * A row of the app section: type 1 is the title, 2 the grid, 3 the more-results row.
 */
public class AppRow implements AppMarker {
    public int type;
}
