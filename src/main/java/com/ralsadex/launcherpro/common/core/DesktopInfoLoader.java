package com.ralsadex.launcherpro.common.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;

import com.ralsadex.launcherpro.ItemCache;
import com.ralsadex.launcherpro.data.model.AppItem;
import com.ralsadex.launcherpro.dock.view.Dock;
import com.ralsadex.launcherpro.folder.HideFolder2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Where the apps sit on the home screen. The dock holds the phone, messaging, browser and camera
 * apps, plus the apps dropped on it, less those dragged off it; the item store keeps those moves
 * (container Dock.CONTAINER) and the hidden apps (container HideFolder2.CONTAINER), as booleans
 * keyed by the app's component.
 */
public class DesktopInfoLoader implements AppInfoLoader.Loader {
    public static final int DOCK_SIZE = 5;
    private static final DesktopInfoLoader instance = new DesktopInfoLoader();
    private volatile List<ComponentName> defaultDock = Collections.emptyList();

    public static DesktopInfoLoader getInstance() {
        return instance;
    }

    @Override
    public void onAppsLoaded(Context context, List<AppItem> apps) {
        Intent[] roles = {
                new Intent(Intent.ACTION_DIAL),
                new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")),
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://")),
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE)};
        PackageManager pm = context.getPackageManager();
        List<ComponentName> dock = new ArrayList<>();
        for (Intent role : roles) {
            ResolveInfo handler = pm.resolveActivity(role, PackageManager.MATCH_DEFAULT_ONLY);
            for (int i = 0; handler != null && i < apps.size(); i++) {
                ComponentName app = apps.get(i).getComponentName();
                if (app.getPackageName().equals(handler.activityInfo.packageName) && !dock.contains(app)) {
                    dock.add(app);
                    break;
                }
            }
        }
        defaultDock = dock;
    }

    /** The dock's apps: the defaults first, then the ones dropped on it, at most DOCK_SIZE. */
    public List<AppItem> getDockApps() {
        List<AppItem> result = new ArrayList<>();
        List<AppItem> apps = AppInfoLoader.getInstance().getAppItems();
        if (apps == null) {
            return result;
        }
        ItemCache cache = ItemCache.getInstance();
        for (int pass = 0; pass < 2; pass++) {
            for (AppItem app : apps) {
                String key = key(app.getComponentName());
                boolean isDefault = defaultDock.contains(app.getComponentName());
                boolean inDock = pass == 0 ? isDefault && cache.getBooleanValueIn(Dock.CONTAINER, key, true)
                        : !isDefault && cache.getBooleanValueIn(Dock.CONTAINER, key, false);
                if (inDock && !isHidden(app.getComponentName()) && result.size() < DOCK_SIZE) {
                    result.add(app);
                }
            }
        }
        return result;
    }

    public boolean isInDock(ComponentName component) {
        for (AppItem app : getDockApps()) {
            if (app.getComponentName().equals(component)) {
                return true;
            }
        }
        return false;
    }

    public boolean isHidden(ComponentName component) {
        return ItemCache.getInstance().getBooleanValueIn(HideFolder2.CONTAINER, key(component), false);
    }

    /** The item store's key of an app. */
    public static String key(ComponentName component) {
        return component.flattenToShortString();
    }
}
