package com.ralsadex.launcherpro.search.data.hotgame;

import java.util.ArrayList;

/**
 * The hot games section of the hot-search panel.
 */
public class HotGameList {
    public final ArrayList<HotGameInfo> games;

    public HotGameList(ArrayList<HotGameInfo> games) {
        this.games = games;
    }
}
