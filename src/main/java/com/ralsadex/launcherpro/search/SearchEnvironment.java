package com.ralsadex.launcherpro.search;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import com.ralsadex.launcherpro.search.common.SearchManager;
import com.ralsadex.launcherpro.search.data.app.SearchAppInfo;
import com.ralsadex.launcherpro.search.data.message.MessageSearcher;
import com.ralsadex.launcherpro.search.manager.SearchDataManager;
import com.ralsadex.launcherpro.search.provider.AppDataProvider;
import com.ralsadex.launcherpro.search.searcher.ContactSearcher;
import com.ralsadex.launcherpro.search.view.SearchView;

import java.util.ArrayList;
import java.util.List;

/**
 * The search module's shared state, handed in by the host: the icon processor and the string
 * matcher that the app search reads, the launcher's apps and icons, the recommended apps, and the
 * search panel whose state the host asks for. The app search, contacts and messages are loaded
 * from here, with the application context of the launcher or the panel.
 */
public class SearchEnvironment {

    /**
     * Turns an app's icon into the one the search shows.
     */
    public interface IconProcessor {
        Drawable processIcon(ComponentName component, Drawable icon);
    }

    /**
     * Set by the host once WebView works in its process.
     */
    public static boolean webViewFixed;

    private static SearchEnvironment instance;

    private IconProcessor iconProcessor;
    private StringMatcher stringMatcher;
    private Context context;
    private SearchManager appSearcher;
    private AppDataProvider appDataProvider;
    private List recommendInfo;
    private SearchView searchView;
    private final IconCache iconCache = new IconCache();
    private final SearchState searchState = new SearchState();

    public static synchronized SearchEnvironment getInstance() {
        if (instance == null) {
            instance = new SearchEnvironment();
        }
        return instance;
    }

    public IconProcessor getIconProcessor() {
        return iconProcessor;
    }

    public void setIconProcessor(IconProcessor iconProcessor) {
        this.iconProcessor = iconProcessor;
    }

    /**
     * Apps whose filter key this matcher accepts are left out of the app results.
     */
    public StringMatcher getStringMatcher() {
        return stringMatcher;
    }

    public void setStringMatcher(StringMatcher stringMatcher) {
        this.stringMatcher = stringMatcher;
    }

    public void setAppDataProvider(AppDataProvider appDataProvider) {
        this.appDataProvider = appDataProvider;
    }

    public void setRecommendInfo(List recommendInfo) {
        this.recommendInfo = recommendInfo;
    }

    public IconCache getIconCache() {
        return iconCache;
    }

    /**
     * The panel the host shows; its context is the one the search loads with.
     */
    public void setSearchView(SearchView searchView) {
        this.searchView = searchView;
        context = searchView.getContext().getApplicationContext();
    }

    /**
     * The state of the panel last shown, read now.
     */
    public SearchState getSearchState() {
        if (searchView != null) {
            searchState.searchOpened = searchView.searchUsed;
            searchState.comeForm = searchView.getComeForm();
        }
        return searchState;
    }

    /**
     * The installed apps' search, made on first use; null until a context has been handed in.
     */
    public synchronized SearchManager getAppSearcher() {
        if (appSearcher == null && context != null) {
            appSearcher = new SearchManager(context);
        }
        return appSearcher;
    }

    /**
     * After apps changed, the app search takes the host's app list, with the launcher's icons,
     * when the host hands one in.
     */
    public void notifyAppsChanged() {
        SearchManager searcher = getAppSearcher();
        if (appDataProvider != null && searcher != null) {
            List<ResolveInfo> infos = new ArrayList<ResolveInfo>();
            List<Drawable> icons = new ArrayList<Drawable>();
            for (SearchAppInfo app : appDataProvider.getSearchApps()) {
                infos.add(app.getInfo());
                icons.add(app.getIcon());
            }
            searcher.reloadWithInfo(context, infos, icons);
        }
    }

    /**
     * Reads the contacts for the search in the background (needs READ_CONTACTS).
     */
    public void loadContacts() {
        final Context ctx = context;
        if (ctx != null) {
            SearchDataManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    ContactSearcher.getInstance().load(ctx);
                }
            });
        }
    }

    /**
     * Reads the text messages for the search in the background (needs READ_SMS).
     */
    public void loadSms() {
        final Context ctx = context;
        if (ctx != null) {
            SearchDataManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    MessageSearcher.getInstance().load(ctx);
                }
            });
        }
    }

    /**
     * Lets go of what the host handed in and of the loaded contacts and messages; the icon cache
     * stays for the host to clear.
     */
    public void release() {
        SearchDataManager.getInstance().cancelTasks();
        SearchDataManager.getInstance().clear();
        ContactSearcher.getInstance().clear();
        MessageSearcher.getInstance().clear();
        appDataProvider = null;
        recommendInfo = null;
        searchView = null;
    }

    /**
     * The launcher's apps and their icons, as the app search shows them.
     */
    public class IconCache {

        /**
         * icons.get(i) is the icon of infos.get(i).
         */
        public void updateIcons(Context ctx, List<ResolveInfo> infos, List<Drawable> icons) {
            synchronized (SearchEnvironment.this) {
                context = ctx.getApplicationContext();
            }
            getAppSearcher().reloadWithInfo(context, infos, icons);
        }

        /**
         * Drops the app search built from them; the next one reads the package manager.
         */
        public void clear(Context ctx) {
            synchronized (SearchEnvironment.this) {
                appSearcher = null;
            }
        }
    }

    /**
     * Whether the panel was used to search, and how it was opened (SearchView.COME_FORM_*).
     */
    public static class SearchState {
        public boolean searchOpened;
        private int comeForm;

        public int getComeForm() {
            return comeForm;
        }
    }
}
