package com.ralsadex.launcherpro.data.model;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.ralsadex.launcherpro.data.item.ItemInfo;

/**
 * An installed app as the launcher shows it: title, icon, the intent that starts it, and the badge
 * drawn over its icon (none until one is set).
 */
public class AppInfo extends ItemInfo {
    private final String title;
    private final Drawable icon;
    private final ComponentName component;
    private final Intent intent;
    private Drawable badge;

    public AppInfo(int id, String title, Drawable icon, ComponentName component) {
        this.id = id;
        this.title = title;
        this.icon = icon;
        this.component = component;
        this.intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(component)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    }

    public String getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public Intent getIntent() {
        return intent;
    }

    public ComponentName getComponent() {
        return component;
    }

    public String getPackageName() {
        return component.getPackageName();
    }

    public Drawable getBadge() {
        return badge;
    }

    public void setBadge(Drawable badge) {
        this.badge = badge;
    }
}
