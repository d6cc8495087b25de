package com.ralsadex.launcherpro.search.data.app;

/**
 * Title row of the app section: more 2 shows the "more" link, 3 the "less" link, 1 neither.
 */
public class AppTitleItemWithMore extends AppRow {
    public int more;
}
