/*
 * Builds the search's app list from every activity that answers MAIN with the LAUNCHER category.
 * The one-argument loadApps queries the package manager and loads each icon. It then hands both
 * lists to the second overload, which pairs them by index with each activity's label and
 * component.
 */
package com.ralsadex.launcherpro.search.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import com.ralsadex.launcherpro.search.data.app.SearchAppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the launchable apps that the search looks through.
 */
public class AppLoader {

    public static List<SearchAppInfo> loadApps(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> infos = pm.queryIntentActivities(main, 0);
        // Icons are gathered in the same order as infos, which is the pairing the overload relies
        // on.
        List<Drawable> icons = new ArrayList<Drawable>();
        for (ResolveInfo info : infos) {
            icons.add(info.loadIcon(pm));
        }
        return loadApps(context, infos, icons);
    }

    /**
     * icons.get(i) is the icon of infos.get(i).
     */
    public static List<SearchAppInfo> loadApps(Context context, List<ResolveInfo> infos, List<Drawable> icons) {
        PackageManager pm = context.getPackageManager();
        List<SearchAppInfo> apps = new ArrayList<SearchAppInfo>();
        // infos drives the loop, so icons must be at least as long as infos.
        for (int i = 0; i < infos.size(); i++) {
            ResolveInfo info = infos.get(i);
            ActivityInfo activity = info.activityInfo;
            // A missing label falls back to the activity's class name.
            CharSequence label = info.loadLabel(pm);
            apps.add(new SearchAppInfo(label == null ? activity.name : label.toString(), info, icons.get(i),
                    new ComponentName(activity.packageName, activity.name)));
        }
        return apps;
    }
}
