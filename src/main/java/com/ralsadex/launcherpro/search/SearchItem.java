/*
 * Wraps one search result, either an app or a recommendation; each constructor fills only its own
 * field and leaves the others null or zero.
 */
package com.ralsadex.launcherpro.search;

import android.content.Context;
import android.content.pm.ResolveInfo;

import com.ralsadex.launcherpro.common.util.AppInfoUtils;
import com.ralsadex.launcherpro.data.model.AppInfo;
import com.ralsadex.launcherpro.recommend.RecommendInfo;

/**
 * 搜索item
 * 兼容app & recommend
 */
public class SearchItem {
    public AppInfo appInfo;
    public RecommendInfo recommendInfo;
    public Object source;
    public String label;
    public int type;
    public int index;

    public SearchItem(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public SearchItem(RecommendInfo info) {
        this.recommendInfo = info;
    }

    /**
     * Only a ResolveInfo is converted into appInfo; any other object is kept just in source, with
     * appInfo left null.
     */
    public SearchItem(Context context, Object info) {
        if (info instanceof ResolveInfo) {
            appInfo = AppInfoUtils.fromResolveInfo(context, (ResolveInfo) info);
        }
        source = info;
    }
}
