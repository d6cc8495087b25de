/*
 * Keeps a most-recent-first list of integer item ids in a private SharedPreferences file, stored
 * as one colon-separated string under KEY_HISTORY. record puts an id at the front, using
 * mergeHistory once two or more entries exist. getRecords turns the stored ids into items through
 * ItemModel and deletes, through removeQuery, any id whose item is missing or invalid.
 * clearHistory drops the whole key.
 */
package com.ralsadex.launcherpro.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ralsadex.launcherpro.common.model.ItemModel;
import com.ralsadex.launcherpro.common.util.StringUtil;
import com.ralsadex.launcherpro.data.item.ItemInfo;

import java.util.ArrayList;
import java.util.List;

public class SearchHistory {
    private static final int MAX_HISTORY = 10;
    private static final String PREFS_NAME = "search_history";
    public static final String KEY_HISTORY = "history";
    private static final String SEPARATOR = ":";
    private Context context;
    private SharedPreferences prefs;
    /**
     * One editor is made in the constructor and reused by record and clearHistory; removeQuery
     * opens its own.
     */
    private SharedPreferences.Editor editor;
    
    public SearchHistory(Context context) {
        this.context = context;
        prefs =  this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }
    
    public void record(int id) {
        String idStr = String.valueOf(id);
        if(prefs == null) {
            prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        if(!TextUtils.isEmpty(idStr)) {
            // With an empty stored history the id is saved alone.
            String allQuerysHistory = prefs.getString(KEY_HISTORY, "");
            if (!TextUtils.isEmpty(allQuerysHistory)) {
                // A single stored entry has no separator: a different id goes in front (stored
                // "7", record 5 gives "5:7"), and the same id leaves the value unchanged.
                if (!allQuerysHistory.contains(SEPARATOR)) {
                    if (!idStr.equals(allQuerysHistory.trim())) {
                        idStr += SEPARATOR + allQuerysHistory;
                    } else {
                        idStr = allQuerysHistory;
                    }
                } else  {
                    // Two or more entries go through mergeHistory.
                    idStr = mergeHistory(allQuerysHistory, idStr);
                }
            }
            // commit writes synchronously before record returns.
            editor.putString(KEY_HISTORY, idStr).commit();
        }
    }

    // Moves idStr to the front of the history, keeping at most MAX_HISTORY entries.
    private String mergeHistory(String allQuerysHistory, String idStr) {
        String[] historys = allQuerysHistory.split(SEPARATOR);
        boolean contains = false;
        int len = historys.length;
        // Walks from the end; once idStr matches at index k, each slot from k down to 1 takes its
        // predecessor, so earlier entries shift right and the match is overwritten. E.g. "3:5:7"
        // with 5: slot 1 becomes 3, then slot 0 is set to 5, giving "5:3:7".
        int i = len - 1;
        for (; i >= 0; i--) {
            if (contains && i > 0) {
                historys[i] = historys[i - 1];
            } else if (idStr.equals(historys[i])) {
                contains = true;
                if (i > 0) {
                    historys[i] = historys[i - 1];
                }
            }
        }
        if (contains) {
            historys[0] = idStr;
        } else if (len < MAX_HISTORY) {
            String[] historysSlim = new String[len + 1];
            System.arraycopy(historys, 0, historysSlim, 1, len);
            historysSlim[0] = idStr;
            len++;
            historys = historysSlim;
        } else {
            // Full: slots 9 to 1 take their predecessors, so the oldest kept entry and anything
            // stored past MAX_HISTORY are dropped.
            for (i = MAX_HISTORY - 1; i > 0; i --) {
                historys[i] = historys[i - 1];
            }
            len = MAX_HISTORY;
            historys[0]  = idStr;
        }
        // A single entry is returned as idStr itself; otherwise the first len entries are joined.
        if (len > 1) {
            idStr = StringUtil.join(historys, SEPARATOR, 0, len);
        }
        return idStr;
    }

    public List getRecords() {
        List<ItemInfo> listTags = new ArrayList<ItemInfo>();
        String allQueryHistory = prefs.getString(KEY_HISTORY, "");
        String[] historys = allQueryHistory.split(SEPARATOR);
        int[] ids = new int[historys.length];
        for (int i = 0; i < historys.length; i ++) {
            if(!TextUtils.isEmpty(historys[i])) {
                // Integer.valueOf throws NumberFormatException for an entry that is not a number.
                ids[i] = Integer.valueOf(historys[i]);
            }
        }
        // Unresolved or invalid ids are left out of the result and deleted from storage; the loop
        // keeps reading the local ids array, so that rewrite does not disturb it.
        for (int i = 0; i < ids.length; i ++) {
            ItemInfo tag = ItemModel.getInstance().getItem(ids[i]);
            if((tag != null) && !tag.isInvalid()) {
                listTags.add(tag);
            } else {
                removeQuery(ids[i]);
            }
        }
        return listTags;
    }

    public void clearHistory() {
        editor.remove(KEY_HISTORY).commit();
    }

    public void removeQuery(int id) {
        String idStr = String.valueOf(id);
        String allIds = prefs.getString(KEY_HISTORY, "");
        // contains is a substring test (1 also matches "11"), so the exact-match loop below
        // decides whether anything is removed.
        if (allIds.contains(idStr)) {
            String[] historys = allIds.split(SEPARATOR);
            boolean found = false;
            for (int i = 0; i < historys.length; i ++) {
                if (idStr.equals(historys[i])) {
                    found = true;
                    // Later entries move one slot left and the join drops the last slot: "5:3:7"
                    // without 3 becomes [5,7,7], joined as "5:7".
                    for (int j = i; j < historys.length - 1; j ++) {
                        historys[j] = historys[j+1];
                    }
                }
            }
            if (found) {
                allIds = StringUtil.join(historys, SEPARATOR, 0, historys.length - 1);
                prefs.edit().putString(KEY_HISTORY, allIds).commit();
            }
        }
    }
}
