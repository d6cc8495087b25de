package com.ralsadex.launcherpro.search.view;

import android.content.Context;

import com.ralsadex.launcherpro.search.common.SearchMatch;
import com.ralsadex.launcherpro.search.util.PinyinUtil;

import java.util.Locale;

/**
 * Matches a query against an app title, ignoring case, and for titles with Chinese also against
 * their pinyin.
 */
public class SearchMatcher {

    private static SearchMatcher instance;

    public static synchronized SearchMatcher getInstance(Context context) {
        if (instance == null) {
            instance = new SearchMatcher();
        }
        return instance;
    }

    /**
     * A hit scores 2 when the title (or its pinyin) starts with the query and 1 when it only
     * contains it; start is where the query was found. No hit gives null.
     */
    public SearchMatch match(String query, String title) {
        if (title == null) {
            return null;
        }
        String q = query.toLowerCase(Locale.ROOT);
        int start = title.toLowerCase(Locale.ROOT).indexOf(q);
        if (start < 0 && PinyinUtil.containsChinese(title)) {
            start = PinyinUtil.toPinyin(title).toLowerCase(Locale.ROOT).indexOf(q);
        }
        if (start < 0) {
            return null;
        }
        SearchMatch match = new SearchMatch();
        match.start = start;
        match.score = start == 0 ? 2 : 1;
        return match;
    }
}
