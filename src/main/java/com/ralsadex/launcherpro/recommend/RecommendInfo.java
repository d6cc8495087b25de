package com.ralsadex.launcherpro.recommend;

/**
 * A recommended app offered beside the search results.
 */
public class RecommendInfo {
    public String title;
    public String packageName;
    public String url;
}
