package com.ralsadex.launcherpro.search.data.hotgame;

/**
 * A hot game: its icon's URL, its title and the page it opens.
 */
public class HotGameInfo {
    public String mIconStr;
    public String mTitle;
    public String mUrl;
}
