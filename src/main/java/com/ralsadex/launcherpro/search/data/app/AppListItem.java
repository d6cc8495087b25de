/*
 * Holds the apps shown in one grid row of the app section, marked as row type 2.
 */
package com.ralsadex.launcherpro.search.data.app;

import java.util.List;

/**
 * The app grid row.
 */
public class AppListItem extends AppRow {
    public List<SearchAppInfo> list;
    public boolean circle;

    public AppListItem() {
        type = 2;
    }
}
