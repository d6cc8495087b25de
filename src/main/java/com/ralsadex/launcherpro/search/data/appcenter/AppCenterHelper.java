package com.ralsadex.launcherpro.search.data.appcenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Offers the query to the app store, when one is installed.
 */
public class AppCenterHelper {

    /**
     * The app-store row for the query; null when no app store can search it.
     */
    public static AppCenterInfo search(Context context, String query) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + Uri.encode(query)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return null;
        }
        return new AppCenterInfo(query, intent);
    }
}
