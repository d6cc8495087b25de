package com.ralsadex.launcherpro.search.data.hotSite;

/**
 * A hot site: its icon's URL, its title and the page it opens.
 */
public class HotSiteInfo {
    public String mIconStr;
    public String mTitle;
    public String mUrl;
}
