/*
 * Builds and checks an implicit intent with a custom app-info action: one method creates it
 * carrying a package name, and the others ask PackageManager whether any activity would handle it.
 */
package com.ralsadex.appinfo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class AppInfoHelper {

    public static Intent createAppInfoIntent(String pkgName) {
        Intent appInfoIntent = new Intent("com.ralsadex.action.apps.appInfo");
        appInfoIntent.putExtra("appPkg", pkgName);
        return appInfoIntent;
    }

    public static boolean isAppInfoAvailable(Context context) {
        Intent appDetailsIntent = new Intent("com.ralsadex.action.apps.appInfo");
        return hasActivityFor(context, appDetailsIntent);
    }

    /**
     * True when at least one activity matches; MATCH_DEFAULT_ONLY counts only activities that
     * declare CATEGORY_DEFAULT, which implicit startActivity calls require.
     */
    public static boolean hasActivityFor(Context context, Intent intent) {
        return context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                .size() > 0;
    }

}
