package com.ralsadex.launcherpro.search;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.ralsadex.launcherpro.search";
    public static final String BUILD_TYPE = "release";
    /**
     * Product flavor
     */
    public static final String FLAVOR = "";
    /**
     * Version code
     */
    public static final int VERSION_CODE = 1;
    /**
     * Version name
     */
    public static final String VERSION_NAME = "1.0";
    public static final String TRENDS_URL = "http://trends.search-partner.example/v1/trends/";
    public static final String ADVERTISING_URL = "http://api.launcher.example/api/advertising/list";
}
