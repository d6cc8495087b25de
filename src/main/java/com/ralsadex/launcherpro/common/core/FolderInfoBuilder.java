package com.ralsadex.launcherpro.common.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.ralsadex.launcherpro.data.model.AppItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Builds the home screen's folder: the apps that came with the system. */
public class FolderInfoBuilder implements AppInfoLoader.Loader {
    private static final FolderInfoBuilder instance = new FolderInfoBuilder();
    private volatile List<ComponentName> folderApps = Collections.emptyList();

    public static FolderInfoBuilder getInstance() {
        return instance;
    }

    @Override
    public void onAppsLoaded(Context context, List<AppItem> apps) {
        List<ComponentName> inFolder = new ArrayList<>();
        for (AppItem app : apps) {
            ApplicationInfo info = app.getResolveInfo().activityInfo.applicationInfo;
            if (info != null && (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                inFolder.add(app.getComponentName());
            }
        }
        folderApps = inFolder;
    }

    public boolean isInFolder(ComponentName component) {
        return folderApps.contains(component);
    }
}
