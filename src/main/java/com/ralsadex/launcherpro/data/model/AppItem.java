/*
 * Wraps the ResolveInfo of a launchable activity and fixes its component name at construction. The
 * icon stays null until setIcon is called.
 */
package com.ralsadex.launcherpro.data.model;

import android.content.ComponentName;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

/** An installed launchable activity: its resolve info, title, icon and the intent that starts it. */
public class AppItem {
    private final ResolveInfo resolveInfo;
    private final String title;
    private final ComponentName componentName;
    private Drawable icon;

    public AppItem(ResolveInfo resolveInfo, String title) {
        this.resolveInfo = resolveInfo;
        this.title = title;
        // The component is built from the activity's package and class name, so resolveInfo and
        // its activityInfo must be non-null.
        componentName = new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
    }

    public ResolveInfo getResolveInfo() {
        return resolveInfo;
    }

    public String getTitle() {
        return title;
    }

    public ComponentName getComponentName() {
        return componentName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
