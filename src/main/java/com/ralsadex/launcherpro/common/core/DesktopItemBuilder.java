package com.ralsadex.launcherpro.common.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.ralsadex.launcherpro.appdrawer.view.DrawerItemView;
import com.ralsadex.launcherpro.data.model.AppItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Builds the home screen's item for each loaded app: its title, intent, and a click that starts it. */
public class DesktopItemBuilder implements AppInfoLoader.Loader {
    private static final DesktopItemBuilder instance = new DesktopItemBuilder();
    private volatile Map<ComponentName, DrawerItemView.ItemData> items = new HashMap<>();

    public static DesktopItemBuilder getInstance() {
        return instance;
    }

    @Override
    public void onAppsLoaded(Context context, List<AppItem> apps) {
        final Context appContext = context.getApplicationContext();
        Map<ComponentName, DrawerItemView.ItemData> built = new HashMap<>();
        for (int i = 0; i < apps.size(); i++) {
            AppItem app = apps.get(i);
            final Intent intent = app.getIntent();
            DrawerItemView.ItemData data = new DrawerItemView.ItemData(i);
            data.setTitle(app.getTitle());
            data.setIntent(intent);
            data.setClickAction(new Runnable() {
                @Override
                public void run() {
                    appContext.startActivity(intent);
                }
            });
            built.put(app.getComponentName(), data);
        }
        items = built;
    }

    /** The item built for the app at the last load, or null. */
    public DrawerItemView.ItemData getItem(ComponentName component) {
        return items.get(component);
    }
}
