/*
 * Stand-in for the recommended-ads client of the maker's ad service (com.ralsadex.mibc.recomendads),
 * which can't be had: one recommended app as the service describes it.
 */
package com.ralsadex.mibc.recomendads.model;

import java.io.Serializable;

public class AppAdsItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String packageName;
    private final String title;
    private final String iconUrl;
    private final String clickUrl;
    private final String description;

    public AppAdsItem(String packageName, String title, String iconUrl, String clickUrl, String description) {
        this.packageName = packageName;
        this.title = title;
        this.iconUrl = iconUrl;
        this.clickUrl = clickUrl;
        this.description = description;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /** Where a tap on the ad leads, usually the app's store page. */
    public String getClickUrl() {
        return clickUrl;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "AppAdsItem{" + packageName + ", " + title + ", " + clickUrl + "}";
    }
}
