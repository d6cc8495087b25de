/*
 * Holds the app list loaded by AppLoader and answers title searches against it. Each title is
 * scored with SearchMatcher, items flagged by the environment's StringMatcher are hidden, and hits
 * are sorted with a pinyin-aware, case-insensitive collation. Hits for the last query are kept, so
 * a query containing the previous one scans only those hits. reload, reloadWithInfo and refresh
 * replace the app list; the two reloads also drop the cached hits, while refresh only marks them
 * stale.
 */
package com.ralsadex.launcherpro.search.common;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import com.ralsadex.launcherpro.search.SearchEnvironment;
import com.ralsadex.launcherpro.search.StringMatcher;
import com.ralsadex.launcherpro.search.data.app.SearchAppInfo;
import com.ralsadex.launcherpro.search.util.AppLoader;
import com.ralsadex.launcherpro.search.util.PinyinUtil;
import com.ralsadex.launcherpro.search.view.SearchMatcher;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Search manager
 */
public class SearchManager implements Comparator {

    private List<SearchAppInfo> allItems;
    /**
     * Holds every item that scored above zero for lastQuery, including items hidden from the
     * returned list, so that narrowing still finds them.
     */
    private List<SearchAppInfo> cachedResults;
    /**
     * Set by refresh. While it is true, search scans allItems instead of cachedResults.
     */
    private boolean invalidated = false;

    private Context context;

    private SearchMatcher matcher;

    private String lastQuery;

    /**
     * Static, so it is shared by all instances. When it is false, the constructor, reload and
     * refresh leave allItems as it is, so a new instance keeps a null list until reloadWithInfo
     * runs.
     */
    private static boolean cacheEnabled = true;


    public SearchManager(Context context) {
        this.context = context;
        this.matcher = SearchMatcher.getInstance(context);
        if (cacheEnabled) {
            this.allItems = AppLoader.loadApps(context);
        }

    }

    public void reload(Context context) {

        if (cacheEnabled) {
            this.allItems = AppLoader.loadApps(context);
        }

        this.cachedResults = null;
    }

    public void reloadWithInfo(Context context, List<ResolveInfo> infos, List<Drawable> icons) {

        this.allItems = AppLoader.loadApps(context, infos, icons);
        this.cachedResults = null;
    }

    /**
     * Returns null for a null or empty query, otherwise a new sorted list. Example: after "ca"
     * matched Camera and Calendar, the query "cal" scans only those two items, while "x" does not
     * contain "ca" and rescans all apps. Because the test is a substring check, "aca" also narrows
     * from the "ca" hits.
     */
    public List<SearchAppInfo> search(String query) {

        List<SearchAppInfo> result = null;

        if (query == null || query.equals("")) {
            return result;
        }

        result = new ArrayList<SearchAppInfo>();

        List<SearchAppInfo> items = allItems;

        // A longer query only narrows the previous hits, so search those instead
        if (lastQuery != null && (!lastQuery.equals("")) && (query.contains(lastQuery))
                && cachedResults != null && !invalidated) {
            items = cachedResults;
        }

        cachedResults = new ArrayList<SearchAppInfo>();

        SearchMatch match;
        String title;

        for(SearchAppInfo item: items) {

            title = item.getTitle();
            match = matcher.match(query, title);

            if (match != null && match.score>0) {
                match.query = query;
                // The match is stored on the shared item, so the next search that hits this item
                // overwrites it.
                item.match = match;
                // Hit icons pass through the environment's icon processor only when the item has
                // info and a processor is set. A null icon stays null.
                if (item.getInfo() != null && SearchEnvironment.getInstance().getIconProcessor() != null) {
                    Drawable icon = item.getIcon();
                    if (icon != null) {
                        icon = SearchEnvironment.getInstance().getIconProcessor().processIcon(item.getComponentName(), icon);
                    }
                    item.setIcon(icon);
                }

                StringMatcher stringMatcher = SearchEnvironment.getInstance().getStringMatcher();
                // Items whose filter key the StringMatcher accepts are left out of the result but
                // still go into cachedResults.
                boolean isMatch = stringMatcher != null && stringMatcher.matches(item.getFilterKey());
                if(!isMatch) {
                    result.add(item);
                }

                cachedResults.add(item);
            }
        }

        lastQuery = query;

        Collections.sort(result, this);

        return result;
    }

    public void refresh() {

        if (cacheEnabled) {
            this.allItems = AppLoader.loadApps(context);
        }
        this.invalidated = true;
    }

    @Override
    public int compare(Object o1, Object o2) {
        SearchAppInfo item1 = (SearchAppInfo) o1;
        SearchAppInfo item2 = (SearchAppInfo) o2;

        return compareItems(item1, item2);
    }

    public int compareItems(SearchAppInfo item1, SearchAppInfo item2) {
        return compareNames(item1.getTitle(), item2.getTitle());
    }

    /**
     * Null names sort first, Chinese names are compared by their pinyin, and both names are
     * uppercased before a default-locale Collator compares them. Example: "banana" and "Apple"
     * become "BANANA" and "APPLE", the result is positive, and so Apple sorts first.
     */
    public static final int compareNames(String txtNameA, String txtNameB) {
        if((txtNameA == null) && (txtNameB == null)) {
            return 0;
        }
        if(txtNameA == null) {
            return -1;
        }
        if(txtNameB == null) {
            return 1;
        }

        if(PinyinUtil.containsChinese(txtNameA)) {
            txtNameA = PinyinUtil.toPinyin(txtNameA);
        }
        if(PinyinUtil.containsChinese(txtNameB)) {
            txtNameB = PinyinUtil.toPinyin(txtNameB);
        }

        txtNameA = txtNameA.toUpperCase();
        txtNameB = txtNameB.toUpperCase();

        return Collator.getInstance(Locale.getDefault()).compare(txtNameA, txtNameB);
    }

    public List<SearchAppInfo> getAllItems() {
        return allItems;
    }

    /**
     * Scans allItems linearly and returns the first item whose ComponentName.toShortString()
     * equals component. It returns null when nothing matches or the list was never loaded.
     */
    public SearchAppInfo findByComponent(String component) {
        if(allItems != null) {
            SearchAppInfo item = null;
            for(SearchAppInfo info : allItems) {
                if(info.getComponentName().toShortString().equals(component)) {
                    item = info;
                    break;
                }
            }

            return item;
        }

        return null;
    }

    public static void setCacheEnabled(boolean cacheEnabled) {
        SearchManager.cacheEnabled = cacheEnabled;
    }
}
