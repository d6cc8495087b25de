package com.ralsadex.launcherpro.recommend;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.ralsadex.launcherpro.search.SearchItem;
import com.ralsadex.mibc.recomendads.model.AppAdsItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The recommended apps that the ad service offers, kept for the drawer's and the search's
 * suggestions once the launcher has loaded them.
 */
public class RecommendUtil {
    private static volatile List<RecommendInfo> recommendInfoList = new ArrayList<RecommendInfo>();

    public static List<RecommendInfo> adsItemsToRecommendInfos(ArrayList<AppAdsItem> items, Context context) {
        List<RecommendInfo> infos = new ArrayList<RecommendInfo>();
        for (AppAdsItem item : items) {
            RecommendInfo info = new RecommendInfo();
            info.title = item.getTitle();
            info.packageName = item.getPackageName();
            info.url = item.getClickUrl();
            infos.add(info);
        }
        return infos;
    }

    public static void setRecommendInfoList(List<RecommendInfo> infos) {
        recommendInfoList = infos;
    }

    /** The last loaded recommended apps; empty before any load. */
    public static List<RecommendInfo> getRecommendInfoList() {
        return recommendInfoList;
    }

    /** The recommended apps as search items. */
    public static List<SearchItem> recommendInfosToSearchItems(List<RecommendInfo> infos) {
        List<SearchItem> items = new ArrayList<SearchItem>();
        for (RecommendInfo info : infos) {
            items.add(new SearchItem(info));
        }
        return items;
    }

    /** A new list without the apps that are installed by now. */
    public static ArrayList<RecommendInfo> installAppFilter(Context context, List<RecommendInfo> infos) {
        ArrayList<RecommendInfo> notInstalled = new ArrayList<RecommendInfo>();
        PackageManager pm = context.getPackageManager();
        for (RecommendInfo info : infos) {
            try {
                pm.getPackageInfo(info.packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                notInstalled.add(info);
            }
        }
        return notInstalled;
    }

    /** The ones a tap can open: with a title and a link that an app on the device opens. */
    public static List<RecommendInfo> filterRecommendData(Context context, ArrayList<RecommendInfo> infos) {
        List<RecommendInfo> shown = new ArrayList<RecommendInfo>();
        for (RecommendInfo info : infos) {
            if (!TextUtils.isEmpty(info.title) && getOpenIntent(info).resolveActivity(context.getPackageManager()) != null) {
                shown.add(info);
            }
        }
        return shown;
    }

    /** Up to count of the apps, picked at random. */
    public static List<RecommendInfo> getRandomInfo(List<RecommendInfo> infos, int count) {
        List<RecommendInfo> picked = new ArrayList<RecommendInfo>(infos);
        Collections.shuffle(picked);
        return picked.subList(0, Math.min(count, picked.size()));
    }

    /** What a tap on a recommended app starts: its link. */
    public static Intent getOpenIntent(RecommendInfo info) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(TextUtils.isEmpty(info.url) ? "" : info.url))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
