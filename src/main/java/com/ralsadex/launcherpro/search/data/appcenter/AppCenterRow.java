package com.ralsadex.launcherpro.search.data.appcenter;

/**
 * A row of the app-center section: type 1 is the title, 2 the item.
 */
public class AppCenterRow {
    public int type;
}
