package com.ralsadex.launcherpro.common.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.ralsadex.launcherpro.LauncherApplication;
import com.ralsadex.launcherpro.data.model.AppItem;
import com.ralsadex.launcherpro.search.data.app.SearchAppInfo;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The installed launchable apps, read from the package manager. After each load the registered
 * loaders build what they make of the apps, in the order they were added, on the loading thread.
 */
public class AppInfoLoader {
    /** Builds its part of the launcher's data from the loaded apps. */
    public interface Loader {
        void onAppsLoaded(Context context, List<AppItem> apps);
    }

    private static final AppInfoLoader instance = new AppInfoLoader();
    private final List<Loader> loaders = new CopyOnWriteArrayList<>();
    private volatile List<AppItem> appItems;

    public static AppInfoLoader getInstance() {
        return instance;
    }

    public void addLoader(Loader loader) {
        if (!loaders.contains(loader)) {
            loaders.add(loader);
        }
    }

    /** The apps of the last load sorted by title, or null before the first. */
    public List<AppItem> getAppItems() {
        return appItems;
    }

    /** The loaded apps for the search panel, with their icons; empty before the first load. */
    public List<SearchAppInfo> getSearchApps() {
        return toSearchApps(false);
    }

    /** The loaded apps the drawer shows: those not hidden in the hidden folder. */
    public List<SearchAppInfo> getDrawerApps() {
        return toSearchApps(true);
    }

    private List<SearchAppInfo> toSearchApps(boolean leaveOutHidden) {
        List<SearchAppInfo> result = new ArrayList<>();
        List<AppItem> apps = appItems;
        for (int i = 0; apps != null && i < apps.size(); i++) {
            AppItem app = apps.get(i);
            if (!leaveOutHidden || !DesktopInfoLoader.getInstance().isHidden(app.getComponentName())) {
                result.add(new SearchAppInfo(app.getTitle(), app.getResolveInfo(), app.getIcon(), app.getComponentName()));
            }
        }
        return result;
    }

    /** Loads the apps again and runs the loaders; call it off the main thread. */
    public synchronized void reload() {
        Context context = LauncherApplication.getInstance();
        PackageManager pm = context.getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<AppItem> apps = new ArrayList<>();
        for (ResolveInfo info : pm.queryIntentActivities(main, 0)) {
            CharSequence label = info.loadLabel(pm);
            apps.add(new AppItem(info, label != null ? label.toString() : info.activityInfo.name));
        }
        final Collator collator = Collator.getInstance();
        Collections.sort(apps, new Comparator<AppItem>() {
            @Override
            public int compare(AppItem a, AppItem b) {
                return collator.compare(a.getTitle(), b.getTitle());
            }
        });
        apps = Collections.unmodifiableList(apps);
        appItems = apps;
        for (Loader loader : loaders) {
            loader.onAppsLoaded(context, apps);
        }
    }
}
