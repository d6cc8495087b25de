package com.ralsadex.launcherpro.search.data.hotSite;

import java.util.ArrayList;

/**
 * The hot sites section of the hot-search panel.
 */
public class HotSiteList {
    public final ArrayList<HotSiteInfo> sites;

    public HotSiteList(ArrayList<HotSiteInfo> sites) {
        this.sites = sites;
    }
}
