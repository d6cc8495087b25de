package com.ralsadex.launcherpro.common.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.ralsadex.hawk.theme.ThemeInitializer;
import com.ralsadex.launcherpro.data.model.AppItem;

import java.util.List;

/**
 * Loads the apps' icons from the package manager, passed through the running theme engine. After
 * each app load the icon cache is emptied, so updated apps and a new theme show their new icons,
 * and every app gets its icon through the cache.
 */
public class IconLoader implements AppInfoLoader.Loader, BitmapDataManager.Loader {
    private static final IconLoader instance = new IconLoader();

    public static IconLoader getInstance() {
        return instance;
    }

    @Override
    public void onAppsLoaded(Context context, List<AppItem> apps) {
        BitmapDataManager manager = BitmapDataManager.getInstance();
        manager.clear();
        for (AppItem app : apps) {
            app.setIcon(manager.getIcon(context, app.getComponentName()));
        }
    }

    @Override
    public Drawable loadIcon(Context context, ComponentName component) {
        try {
            return ThemeInitializer.getTheme().getDrawableIcon(context.getPackageManager().getActivityIcon(component), component);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
