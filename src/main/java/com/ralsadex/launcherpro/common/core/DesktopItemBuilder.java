package com.ralsadex.launcherpro.common.core;

import android.content.ComponentName;
import android.content.Context;

import com.ralsadex.launcherpro.appdrawer.fastsearch.ItemGroupView;
import com.ralsadex.launcherpro.appdrawer.view.DrawerItemView;
import com.ralsadex.launcherpro.common.util.AppInfoUtils;
import com.ralsadex.launcherpro.data.model.AppItem;
import com.ralsadex.launcherpro.search.SearchItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the item of each loaded app that the home screen and the drawer show: the app joins the
 * launcher's item model, and its item has the app's id, title, icon and a click that starts it.
 */
public class DesktopItemBuilder implements AppInfoLoader.Loader {
    private static final DesktopItemBuilder instance = new DesktopItemBuilder();
    private volatile Map<ComponentName, DrawerItemView.ItemData> items = new HashMap<>();

    public static DesktopItemBuilder getInstance() {
        return instance;
    }

    @Override
    public void onAppsLoaded(Context context, List<AppItem> apps) {
        Map<ComponentName, DrawerItemView.ItemData> built = new HashMap<>();
        for (AppItem app : apps) {
            SearchItem item = new SearchItem(AppInfoUtils.fromResolveInfo(context, app.getResolveInfo()));
            built.put(app.getComponentName(), ItemGroupView.toItemData(context, item));
        }
        items = built;
    }

    /** The item built for the app at the last load, or null. */
    public DrawerItemView.ItemData getItem(ComponentName component) {
        return items.get(component);
    }
}
