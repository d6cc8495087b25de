package com.ralsadex.launcherpro.search.data.app;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import com.ralsadex.launcherpro.search.common.SearchMatch;

/**
 * An app the search can find: a launchable activity with its title, icon and the intent that
 * starts it. match holds the last search's match on this app.
 */
public class SearchAppInfo {
    public SearchMatch match;
    private final String title;
    private final ResolveInfo info;
    private Drawable icon;
    private final ComponentName componentName;
    private final Intent intent;

    public SearchAppInfo(String title, ResolveInfo info, Drawable icon, ComponentName componentName) {
        this.title = title;
        this.info = info;
        this.icon = icon;
        this.componentName = componentName;
        this.intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(componentName)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    }

    public String getTitle() {
        return title;
    }

    public ResolveInfo getInfo() {
        return info;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public ComponentName getComponentName() {
        return componentName;
    }

    public Intent getIntent() {
        return intent;
    }

    /**
     * The key a StringMatcher sees: the app's package name.
     */
    public String getFilterKey() {
        return componentName.getPackageName();
    }
}
