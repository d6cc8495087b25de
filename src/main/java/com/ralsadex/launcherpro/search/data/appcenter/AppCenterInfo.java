package com.ralsadex.launcherpro.search.data.appcenter;

import android.content.Intent;

/**
 * Offers to look the query up in an app store; intent opens that search.
 */
public class AppCenterInfo extends AppCenterRow {
    public String query;
    public Intent intent;

    public AppCenterInfo(String query, Intent intent) {
        this.query = query;
        this.intent = intent;
        type = 2;
    }
}
