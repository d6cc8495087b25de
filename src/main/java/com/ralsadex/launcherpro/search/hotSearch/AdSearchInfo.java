package com.ralsadex.launcherpro.search.hotSearch;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One entry of the ad server's list for the hot-search panel (a hot site or a hot game).
 */
public class AdSearchInfo implements Serializable {
    @SerializedName("icon")
    public String mSearchIcon;
    @SerializedName("title")
    public String mSearchTitle;
    @SerializedName("url")
    public String mSearchUrl;
}
