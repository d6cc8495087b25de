package com.ralsadex.launcherpro.search.provider;

import com.ralsadex.launcherpro.search.data.app.SearchAppInfo;

import java.util.List;

/**
 * The host's apps, with the icons the launcher shows, for the search module.
 */
public interface AppDataProvider {

    /**
     * The apps the search may find.
     */
    List<SearchAppInfo> getSearchApps();

    /**
     * The apps the drawer shows.
     */
    List<SearchAppInfo> getDrawerApps();
}
