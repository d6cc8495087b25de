package com.ralsadex.launcherpro.search.data.app;

/**
 * The "N more" row of the app section.
 */
public class AppMoreItem extends AppRow {
    public int num;

    public AppMoreItem() {
        type = 3;
    }
}
