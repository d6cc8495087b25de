package com.ralsadex.launcherpro.common.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.ralsadex.launcherpro.common.model.ItemModel;
import com.ralsadex.launcherpro.data.model.AppInfo;

public class AppInfoUtils {

    /**
     * Builds the app of a launchable activity and puts it in the ItemModel. Its id comes from the
     * component name, so it stays the same across restarts and stored ids still find the app.
     */
    public static AppInfo fromResolveInfo(Context context, ResolveInfo info) {
        PackageManager pm = context.getPackageManager();
        ActivityInfo activity = info.activityInfo;
        ComponentName component = new ComponentName(activity.packageName, activity.name);
        CharSequence label = info.loadLabel(pm);
        AppInfo app = new AppInfo(component.flattenToShortString().hashCode(),
                label == null ? activity.name : label.toString(), info.loadIcon(pm), component);
        ItemModel.getInstance().addItem(app);
        return app;
    }
}
