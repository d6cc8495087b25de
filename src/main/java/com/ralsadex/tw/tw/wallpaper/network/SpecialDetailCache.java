/*
 * Caches, for one special id at a time, the list of wallpapers in that special. cachedFlags
 * records which list positions are already stored in this special's classify-detail table, and its
 * length is the special's total count. refreshFromNetwork fetches the first page, stores it, sizes
 * the flags to the server's count and saves that count and the topic version; refreshCacheIndex
 * rebuilds the flags from that saved count and the stored rows. loadWallpapers serves a range by
 * reading flagged positions from the table and fetching the rest from the server, storing each new
 * row and setting its flag. Download URL, preview, md5 and author come from the shared detail
 * table or, failing that, from the detail API.
 */
package com.ralsadex.tw.tw.wallpaper.network;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Request;
import com.ralsadex.hawk.common.Utils;
import com.ralsadex.tw.core.base.NetworkConnectivityManager;
import com.ralsadex.tw.core.base.TWEnvHelp;
import com.ralsadex.tw.core.common.HttpClientProvider;
import com.ralsadex.tw.tw.BaseCache;
import com.ralsadex.tw.tw.api.WallpaperApi.WSpecialDetailEntity;
import com.ralsadex.tw.tw.api.WallpaperApi.WallPaperApi;
import com.ralsadex.tw.tw.api.WallpaperApi.WallpaperDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import junit.framework.Assert;

public class SpecialDetailCache extends BaseCache {
    /**
     * Guards cachedFlags. loadWallpapers holds it for its whole run, network calls included, so
     * page loads and the storing step of a refresh for one special never overlap.
     */
    private final Object lock = new Object();
    /**
     * One cache per special id, created on demand by getInstance.
     */
    private static WeakHashMap<String, SpecialDetailCache> instances;
    private String specialId;
    private String specialName;
    /**
     * Entry i is true when position i is known to be stored in the classify table. The length is
     * the total count, and the array is null until a refresh has set it.
     */
    private boolean[] cachedFlags;
    /**
     * Notified through the content resolver each time cachedFlags is replaced.
     */
    public static final Uri changeUri = Uri
            .parse("content://com.ralsadex.tw.tw.wallpaper.special.detail/change");

    private SpecialDetailCache(String specialId) {
        // The id is assigned before init() runs, so it is already in place for whatever init
        // reaches.
        this.specialId = specialId;
        init();
    }

    @Override
    protected void refreshCacheIndex() {
        int count = this.readCacheCount();
        if (count > 0) {
            boolean[] cacheIndex = new boolean[count];
            SparseArray<WallpaperItem> items = this.loadFromDb(null);
            int i = 0;
            for (int size = items.size(); i < size; i++) {
                // Keys are stored wallpaperIndex values; a row that loadWallpapers stored at or past
                // the saved count stays unmarked. Example: count 20 with rows at 0..7 gives flags
                // 0..7 true and 8..19 false.
                if (items.keyAt(i) < count) {
                    cacheIndex[items.keyAt(i)] = true;
                }
            }
            // Because loadWallpapers holds this lock for its whole run, a load already in progress
            // finishes with the old array before the new one takes its place.
            synchronized (lock) {
                this.cachedFlags = cacheIndex;
            }
            TWEnvHelp.getContentResolver().notifyChange(changeUri, null);
        }
    }

    @Override
    protected void initTopic() {
        // The local version is stored per special, under the key from getCacheKey.
        checkTopic("wallpaperTopic", readTopicVersion(TWEnvHelp.getApplicationContext(), "wallpaperTopic_" + specialId));
    }

    /**
     * Synchronized on the class, so two threads asking for the same id get the same instance. A
     * null id is accepted as a map key, and readCacheCount and writeCacheCount then do nothing.
     */
    public static synchronized SpecialDetailCache getInstance(String id) {
        if (instances == null) {
            instances = new WeakHashMap<>();
        }
        SpecialDetailCache instance = instances.get(id);
        if (instance == null) {
            instance = new SpecialDetailCache(id);
            instances.put(id, instance);
        }
        return instance;
    }

    /**
     * A later network load replaces this with the name the server returns.
     */
    public void setSpecialName(String specialName) {
        this.specialName = specialName;
    }


    /**
     * Returns 0 for a null or empty id, or when no count has been written. The key is the prefix
     * joined directly to the id; for example, id 42 reads special_detail_cache_count42.
     */
    private int readCacheCount() {
        int count = 0;
        if (!TextUtils.isEmpty(specialId)) {
            SharedPreferences sharedPreferences = TWEnvHelp.getApplicationContext()
                    .getSharedPreferences("theme_sdk_key_file", Context.MODE_PRIVATE);
            count = sharedPreferences
                    .getInt("special_detail_cache_count" + specialId, 0);
        }
        return count;
    }

    /**
     * commit() writes synchronously, so the count is on disk before refreshFromNetwork notifies
     * observers.
     */
    private void writeCacheCount(int count) {
        if (!TextUtils.isEmpty(specialId)) {
            SharedPreferences sharedPreferences = TWEnvHelp.getApplicationContext()
                    .getSharedPreferences("theme_sdk_key_file", Context.MODE_PRIVATE);
            sharedPreferences.edit()
                    .putInt("special_detail_cache_count" + specialId, count).commit();
        }
    }

    /**
     * This is the total count from the server or the saved count, not the number of stored rows.
     * Before any refresh it is 0.
     */
    public int getWallpaperCount() {
        synchronized (lock) {
            boolean[] flags = cachedFlags;
            Log.d("SpecialDetailDBHelp", "getWallpaperCount cacheIndex = " + flags);
            return flags == null ? 0 : flags.length;
        }
    }

    /**
     * Keys are list positions in [start, start + count). A position handled through the network
     * always gets a key, with a null value when the server gave nothing. A flagged position gets a
     * key only if its row is still found in the table.
     */
    public SparseArray<WallpaperItem> loadWallpapers(int start, int count) {
        SparseArray<WallpaperItem> items;
        synchronized (lock) {
            boolean[] flags = cachedFlags;
            // Before any refresh there is no count to split by. The range is read from the table
            // only, missing positions map to null, and no page request is made. Example: start 8
            // and count 4 queries wallpaperIndex in (8,9,10,11).
            if (flags == null) {
                ArrayList<Integer> indexList = new ArrayList<Integer>(count); //[start, start + count)
                int end = start + count;
                for (int i = start; i < end; i++) {
                    indexList.add(i);
                }
                String selection = buildIndexSelection(indexList);
                SparseArray<WallpaperItem> dbValues = loadFromDb(selection);
                items = new SparseArray<WallpaperItem>();
                for (int i = start; i < end; i++) {
                    items.put(i, dbValues.get(i));
                }
                indexList.clear();
                dbValues.clear();
            } else {
                Assert.assertTrue(flags != null);
                ArrayList<Integer> existDBList = new ArrayList<Integer>();
                ArrayList<Integer> existNetworkList = new ArrayList<Integer>();

                int flagLength = flags.length;
                int end = start + count;
                for (int i = start; i < end; i++) {
                    // A position goes to the network list when it is past the flag length or not
                    // yet flagged. Example: flags of length 20 with 0..7 true, start 4 and count
                    // 8: positions 4..7 come from the table and 8..11 from the network.
                    if (i < flagLength && flags[i]) {
                        existDBList.add(i);
                    } else {
                        existNetworkList.add(i);
                    }
                }
                items = new SparseArray<WallpaperItem>();
                Log.d("SpecialDetailDBHelp", "existDBList size = " + existDBList.size() + ",existNetworkList size = " + existNetworkList.size());
                if (existDBList.size() > 0) {
                    String selection = buildIndexSelection(existDBList);
                    SparseArray<WallpaperItem> dbValues = loadFromDb(selection);
                    int i = 0;
                    for (int size = dbValues.size(); i < size; i++) {
                        int id = dbValues.keyAt(i);
                        items.put(id, dbValues.get(id));
                    }
                    dbValues.clear();
                }
                if (existNetworkList.size() > 0) {
                    // range[0] and range[1] are passed to fetchFromNetwork as its start and count.
                    int[] range = getRange(existNetworkList);
                    SparseArray<WallpaperItem> networkValues = fetchFromNetwork(range[0], range[1]);
                    for (Integer position : existNetworkList) {
                        WallpaperItem item = networkValues.get(position);
                        if (item != null) {
                            ContentValues values = new ContentValues();
                            values.put("wallpaperIndex", position);
                            values.put("wallpaperId", item.wallpaperId);
                            values.put("thumbUri", item.thumbnailUrl);
                            values.put("type", item.type);

                            // The row is written with the same columns that loadFromDb reads back.
                            boolean isSuccess = insertRow(values);
                            // A failed insert leaves the flag false, so a later call fetches that
                            // position from the network again. Positions past the known total are
                            // stored but never flagged.
                            if (position < flagLength) {
                                flags[position] = isSuccess;
                            }
                        }
                        items.put(position, item);
                    }
                    networkValues.clear();
                }
            }
        }
        return items;
    }

    @NonNull
    private SparseArray<WallpaperItem> createEmptyArray(int start, int count) {
        SparseArray<WallpaperItem> array = new SparseArray<WallpaperItem>();
        int end = start + count;
        for (int i = start; i < end; i++) {
            array.put(i, null);
        }
        return array;
    }

    // Loads a page of the special from the server and completes each item's details
    // from the local detail cache or, failing that, from the server.
    private SparseArray<WallpaperItem> fetchFromNetwork(int start, int count) {
        SparseArray<WallpaperItem> result;
        // When offline, or when the entity, its data or its list is null, the result is all nulls
        // rather than an error.
        if (!NetworkConnectivityManager.isNetworkConnected(TWEnvHelp.getApplicationContext())) {
            result = createEmptyArray(start, count);
        } else {
            WSpecialDetailEntity wSpecialDetailEntity = WallPaperApi.getWSpecialDetailEntity(TWEnvHelp.getApplicationContext(), start, count, specialId);
            if (wSpecialDetailEntity == null) {
                result = createEmptyArray(start, count);
            } else {
                WSpecialDetailEntity.WSpecialDetailListEntity data = wSpecialDetailEntity.data;
                if (data == null) {
                    result = createEmptyArray(start, count);
                } else {
                    List<WSpecialDetailEntity.WSpecialDetailListEntity.WallpaperDetail> detail = data.list;
                    if (detail == null) {
                        result = createEmptyArray(start, count);
                    } else {
                        result = new SparseArray<WallpaperItem>();
                        // The server's name replaces specialName and is written into each item's
                        // type field.
                        this.specialName = data.name;
                        int length = detail.size();

                        // The loop runs over the requested count, not the list size. List entry i
                        // maps to position start + i, and unfilled slots become null. Example:
                        // start 8, count 8 and 5 entries give items at 8..12 and null at 13..15.
                        // Entries beyond count are ignored.
                        for (int i = 0; i < count; i++) {
                            if (i < length) {
                                WallpaperItem item = new WallpaperItem();
                                WSpecialDetailEntity.WSpecialDetailListEntity.WallpaperDetail dt = detail.get(i);
                                item.index = i + start;
                                item.wallpaperId = dt.id;
                                item.thumbnailUrl = dt.thumbnailUrl;
                                item.type = this.specialName;
                                result.put(item.index, item);
                            } else {
                                result.put(i + start, null);
                            }
                        }
                        // Any id still in temp after the local lookup below has no cached details.
                        ArrayList<String> temp = new ArrayList<String>(result.size());
                        for (int i = 0, size = result.size(); i < size; i++) {
                            WallpaperItem item = result.valueAt(i);
                            if (item != null) {
                                temp.add(item.wallpaperId);
                            }
                        }
                        if (temp.size() > 0) {
                            String selection = buildIdSelection(temp);
                            // The shared detail table is opened and closed under its static lock,
                            // the same lock saveWallpaperRow takes.
                            synchronized (NetworkWallpaperDetailCache.lock) {
                                NetworkWallpaperDetailCache networkCache = new NetworkWallpaperDetailCache(TWEnvHelp.getApplicationContext());
                                Cursor c = null;
                                try {
                                    c = networkCache.query(null, selection, null);
                                    while (c.moveToNext()) {
                                        String wallpaperId = c.getString(c.getColumnIndex("wallpaper_id"));
                                        WallpaperItem item = findById(result, wallpaperId);
                                        if (item != null) {
                                            item.downloadUrl = c.getString(c.getColumnIndex("download_url"));
                                            item.previewUrl = c.getString(c.getColumnIndex("preview_url"));
                                            item.md5 = c.getString(c.getColumnIndex("md5"));
                                            item.author = c.getString(c.getColumnIndex("author"));
                                            // remove(Object) drops the first matching id, so only
                                            // unresolved ids reach the API call.
                                            temp.remove(wallpaperId);
                                        }
                                    }
                                } finally {
                                    Utils.closeSilently(c);
                                    networkCache.close();
                                }
                            }
                        }
                        // Only ids that the local detail table lacked are sent to the detail API.
                        // Each returned bean is also saved locally, so the next load finds it
                        // without a request.
                        if (temp.size() > 0) {
                            String[] ids = temp.toArray(new String[temp.size()]);
                            WallpaperDetail wallpaperDetailEntity = WallPaperApi.getWallpaperDetailEntity(TWEnvHelp.getApplicationContext(), ids);
                            if (wallpaperDetailEntity != null) {
                                List<WallpaperDetail.WallpaperList.WallpaperBean> list = wallpaperDetailEntity.data.list;
                                for (WallpaperDetail.WallpaperList.WallpaperBean bs : list) {
                                    String id = bs.id;
                                    WallpaperItem item = findById(result, id);
                                    if (item != null) {
                                        item.downloadUrl = bs.url;
                                        item.previewUrl = bs.previewUrl;
                                        item.md5 = bs.md5;
                                        item.author = bs.author;
                                    }
                                    ContentValues values = new ContentValues();
                                    values.put("download_url", bs.url);
                                    values.put("wallpaper_id", id);
                                    values.put("md5", bs.md5);
                                    values.put("preview_url", bs.previewUrl);
                                    values.put("author", bs.author);
                                    values.put("type", bs.type);
                                    saveWallpaperRow(values);
                                }
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Builds an IN clause from the integers. For example, [8, 9, 10] gives wallpaperIndex in
     * (8,9,10).
     */
    private String buildIndexSelection(ArrayList<Integer> list) {
        StringBuilder builder = new StringBuilder();
        builder.append("wallpaperIndex");
        builder.append(" in (");
        boolean first = true;
        for (Integer index : list) {
            if (!first) {
                builder.append(",");
            } else {
                first = false;
            }
            builder.append(index);
        }
        builder.append(")");
        return builder.toString();
    }

    /**
     * Reads this special's rows from the classify table, keyed by wallpaperIndex; a null selection
     * reads every row. It then fills the detail fields from the detail table and, for ids still
     * missing, from the detail API.
     */
    private SparseArray<WallpaperItem> loadFromDb(String selection) {
        SparseArray<WallpaperItem> result = new SparseArray<WallpaperItem>();
        Cursor c = null;
        boolean lostInfo = false;
        // The classify table is opened under WallpaperCache.lock, the same lock insertRow takes.
        synchronized (WallpaperCache.lock) {
            WallpaperClassifyDetailCache databaseHelper = new WallpaperClassifyDetailCache(TWEnvHelp.getApplicationContext(), "2", specialId);
            try {
                c = databaseHelper.query(null, selection, null);
                if (c != null && c.getCount() != 0) {
                    while (c.moveToNext()) {
                        WallpaperItem item = new WallpaperItem();
                        item.index = c.getInt(c.getColumnIndex("wallpaperIndex"));
                        item.wallpaperId = c.getString(c.getColumnIndex("wallpaperId"));
                        item.thumbnailUrl = c.getString(c.getColumnIndex("thumbUri"));
                        item.type = c.getString(c.getColumnIndex("type"));
                        result.put(item.index, item);
                    }
                    // Set only when rows were read, so an empty result skips both detail lookups
                    // and makes no network call.
                    lostInfo = true;
                }
            } finally {
                Utils.closeSilently(c);
                databaseHelper.close();
            }
        }
        if (lostInfo) {
            ArrayList<String> temp = new ArrayList<String>(result.size());
            for (int i = 0, size = result.size(); i < size; i++) {
                // Every value here is non-null, since each one was built from a cursor row.
                temp.add(result.valueAt(i).wallpaperId);
            }
            if (temp.size() > 0) {
                String detailSelection = buildIdSelection(temp);
                synchronized (NetworkWallpaperDetailCache.lock) {
                    NetworkWallpaperDetailCache detailHelper = new NetworkWallpaperDetailCache(TWEnvHelp.getApplicationContext());
                    try {
                        c = detailHelper.query(null, detailSelection, null);
                        while (c.moveToNext()) {
                            String wallpaperId = c.getString(c.getColumnIndex("wallpaper_id"));
                            WallpaperItem item = findById(result, wallpaperId);
                            if (item != null) {
                                item.downloadUrl = c.getString(c.getColumnIndex("download_url"));
                                item.previewUrl = c.getString(c.getColumnIndex("preview_url"));
                                item.md5 = c.getString(c.getColumnIndex("md5"));
                                item.author = c.getString(c.getColumnIndex("author"));
                                temp.remove(wallpaperId);
                            }
                        }
                    } finally {
                        Utils.closeSilently(c);
                        detailHelper.close();
                    }
                }
            }
            // Same fallback as in fetchFromNetwork: unresolved ids go to the detail API, and the
            // answers are saved to the detail table.
            if (temp.size() > 0) {
                String[] ids = temp.toArray(new String[temp.size()]);
                WallpaperDetail wallpaperDetailEntity = WallPaperApi.getWallpaperDetailEntity(TWEnvHelp.getApplicationContext(), ids);
                if (wallpaperDetailEntity != null) {
                    List<WallpaperDetail.WallpaperList.WallpaperBean> list = wallpaperDetailEntity.data.list;
                    for (WallpaperDetail.WallpaperList.WallpaperBean bs : list) {
                        String id = bs.id;
                        WallpaperItem item = findById(result, id);
                        if (item != null) {
                            item.downloadUrl = bs.url;
                            item.previewUrl = bs.previewUrl;
                            item.md5 = bs.md5;
                            item.author = bs.author;
                        }
                        ContentValues values = new ContentValues();
                        values.put("download_url", bs.url);
                        values.put("wallpaper_id", id);
                        values.put("md5", bs.md5);
                        values.put("preview_url", bs.previewUrl);
                        values.put("author", bs.author);
                        values.put("type", bs.type);
                        saveWallpaperRow(values);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Insert errors are logged and swallowed, so a failed save only means a later lookup goes back
     * to the API.
     */
    private void saveWallpaperRow(ContentValues values) {
        synchronized (NetworkWallpaperDetailCache.lock) {
            NetworkWallpaperDetailCache networkCache = new NetworkWallpaperDetailCache(TWEnvHelp.getApplicationContext());
            try {
                networkCache.insert(values);
            } catch (Throwable ex) {
                Log.w("SpecialDetailDBHelp", "error", ex);
            } finally {
                networkCache.close();
            }
        }
    }


    /**
     * Linear scan that returns the first non-null item with the id and skips null slots from empty
     * pages. Each item's wallpaperId must be non-null, because equals is called on it.
     */
    private WallpaperItem findById(SparseArray<WallpaperItem> items, String id) {
        int i = 0;
        for (int size = items.size(); i < size; i++) {
            WallpaperItem item = items.valueAt(i);
            if (item != null && item.wallpaperId.equals(id)) {
                return item;
            }
        }
        return null;
    }


    /**
     * Joins one equality test per id with or. For example, [a, b] gives wallpaper_id = 'a' or
     * wallpaper_id = 'b'. String.valueOf turns a null id into the text null.
     */
    private String buildIdSelection(ArrayList<String> temp) {
        int size = temp.size();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < size; i++) {
            builder.append("wallpaper_id");
            builder.append(" = ");
            builder.append("'");
            // Quotes inside an id are doubled so the SQL literal stays intact
            builder.append(String.valueOf(temp.get(i)).replace("'", "''"));
            builder.append("'");
            if (i < size - 1) {
                builder.append(" or ");
            }
        }
        return builder.toString();
    }
    
    /**
     * Only a positive row id counts as stored. An id of 0 or less, or an exception, gives false
     * and leaves the flag unset.
     */
    private boolean insertRow(ContentValues values) {
        synchronized (WallpaperCache.lock) {
            WallpaperClassifyDetailCache databaseHelper = new WallpaperClassifyDetailCache(TWEnvHelp.getApplicationContext(), "2", this.specialId);
            boolean stored = false;
            try {
                long id = databaseHelper.insert(values);
                if (id > 0) {
                    stored = true;
                }
            } catch (Throwable ex) {
                Log.w("SpecialDetailDBHelp", "error", ex);
            } finally {
                databaseHelper.close();
            }
            return stored;
        }
    }


    /**
     * Removes every row whose _id is 0 or more from this special's classify table. The count is
     * only logged.
     */
    private void clearRows() {
        synchronized (WallpaperClassifyDetailCache.lock) {
            WallpaperClassifyDetailCache databaseHelper = new WallpaperClassifyDetailCache(TWEnvHelp.getApplicationContext(), "2", this.specialId);
            try {
                int rows = databaseHelper.delete("_id>= ?", new String[]{Integer.toString(0)});
                Log.d("SpecialDetailDBHelp", "row = " + rows);
            } finally {
                databaseHelper.close();
            }
        }
    }


    @Override
    protected String getCacheKey() {
        // Per-special key, using the same prefix as the key in initTopic.
        return "wallpaperTopic_" + this.specialId;
    }

    /**
     * Fetches the first page (start 0, size 8) and rebuilds the cache from it. Stored rows are
     * cleared, the page is stored at positions 0 and up, and the flags are sized to the server's
     * total count, so later positions start false and load on demand. When offline, or when the
     * response or its data is null, nothing changes.
     */
    @Override
    protected void refreshFromNetwork(String topic, int version) {
        if (NetworkConnectivityManager.isNetworkConnected(TWEnvHelp.getApplicationContext())) {
            final Request request = WallPaperApi.getWSpecialDetailRequest(TWEnvHelp.getApplicationContext(), 0, 8, specialId);
            Call call = HttpClientProvider.getClient().newCall(request);
            WSpecialDetailEntity wSpecialDetailEntity = WallPaperApi.getWSpecialDetailEntity(TWEnvHelp.getApplicationContext(), call);
            if (wSpecialDetailEntity != null) {
                WSpecialDetailEntity.WSpecialDetailListEntity data = wSpecialDetailEntity.data;
                if (data != null) {
                    int count = data.count;
                    // Clearing, storing, swapping the flags, saving the version and writing the
                    // count all run under lock, so loadWallpapers never mixes rows and flags from
                    // different refreshes.
                    synchronized (lock) {
                        clearRows();
                        // Example: count 30 with 8 list entries gives flags 0..7 set by insert
                        // success and 8..29 false.
                        boolean[] cacheIndex = new boolean[count];
                        List<WSpecialDetailEntity.WSpecialDetailListEntity.WallpaperDetail> detail = data.list;
                        this.specialName = data.name;
                        if (detail != null) {
                            for (int i = 0, size = detail.size(); i < size; i++) {
                                WSpecialDetailEntity.WSpecialDetailListEntity.WallpaperDetail dt = detail.get(i);
                                ContentValues values = new ContentValues();
                                values.put("wallpaperIndex", i);
                                values.put("wallpaperId", dt.id);
                                values.put("thumbUri", dt.thumbnailUrl);
                                values.put("type", this.specialName);
                                cacheIndex[i] = insertRow(values);
                            }
                        }
                        cachedFlags = cacheIndex;
                        // Saved under topic_specialId, which is the key initTopic reads when topic
                        // is wallpaperTopic.
                        saveTopicVersion(TWEnvHelp.getApplicationContext(), topic + "_" + this.specialId, version);
                        // Persisted so that refreshCacheIndex can rebuild flags of the right size
                        // after a restart.
                        writeCacheCount(count);
                        TWEnvHelp.getContentResolver().notifyChange(changeUri, null);
                    }
                }
            }
        }
    }

    /**
     * Null until setSpecialName or a network load has supplied a name.
     */
    public String getSpecialName() {
        return this.specialName;
    }

}
