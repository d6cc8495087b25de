/*
 * Keeps one cache per wallpaper classification id that maps list positions to wallpaper entries,
 * backed by a per-classification table and a shared detail table. refreshFromNetwork wipes the
 * table, stores the first page and sizes the boolean array cacheIndex to the server's total count,
 * which is also saved to SharedPreferences. refreshCacheIndex rebuilds that array from the saved
 * count and the stored rows. getWallpapers serves a range by reading marked positions from the
 * table and fetching the rest from the network, storing what it gets. Both the table reads and the
 * network fetches fill download, preview, md5 and author fields from the detail table, calling the
 * detail API only for ids it lacks and saving the answers.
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
import com.ralsadex.hawk.common.Utils;
import com.ralsadex.tw.core.base.NetworkConnectivityManager;
import com.ralsadex.tw.core.base.TWEnvHelp;
import com.ralsadex.tw.core.common.HttpClientProvider;
import com.ralsadex.tw.tw.BaseCache;
import com.ralsadex.tw.tw.api.WallpaperApi.WallPaperApi;
import com.ralsadex.tw.tw.api.WallpaperApi.WallpaperClassifyDetailEntity;
import com.ralsadex.tw.tw.api.WallpaperApi.WallpaperDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import junit.framework.Assert;

public class ClassifyDetailCache extends BaseCache {
    /**
     * Observers are notified on this URI after refreshCacheIndex or refreshFromNetwork replaces
     * cacheIndex, so they know to reload counts and pages.
     */
    public static final Uri changeUri = Uri.parse("content://com.ralsadex.tw.tw.wallpaper.classify.detail/change");
    /**
     * Entry i is true when a row with wallpaperIndex i was stored, and the length is the server's
     * total count. While it is null, getWallpapers reads only the database and never fetches from
     * the network.
     */
    private boolean[] cacheIndex;
    /**
     * Guards cacheIndex and the page logic of this one instance; the database helpers are guarded
     * separately by their own class-level locks.
     */
    private final Object lock = new Object();
    private String classifyId;
    /**
     * Holds one instance per classification id, so every caller asking for the same id shares one
     * index and one lock.
     */
    private static WeakHashMap<String, ClassifyDetailCache> instances;
    private String name;

    private ClassifyDetailCache(String classifyId) {
        super();
        this.classifyId = classifyId;
        init();
    }

    /**
     * Synchronized so that two threads asking for a new id at once cannot create two instances for
     * it.
     */
    public static synchronized ClassifyDetailCache getInstance(String id) {
        if (instances == null) {
            instances = new WeakHashMap<String, ClassifyDetailCache>();
        }
        ClassifyDetailCache cache = instances.get(id);
        if (cache == null) {
            cache = new ClassifyDetailCache(id);
            instances.put(id, cache);
        }
        return cache;
    }


    @Override
    protected String getCacheKey() {
        // For example, id "12" gives "wallpaperType_12", the same key initTopic reads.
        return "wallpaperType" + "_" + classifyId;
    }

    @Override
    protected void refreshCacheIndex() {
        // The count is the total saved by the last refreshFromNetwork. If it is 0 (no refresh yet,
        // or an empty classifyId), cacheIndex is left as it was and no change is announced.
        int count = getCacheCount();
        if (count > 0) {
            boolean[] list = new boolean[count];
            // A null selection reads every stored row of this classification.
            SparseArray<WallpaperItem> cachedWallpapers = queryCachedWallpapers(null);
            int size = cachedWallpapers.size();
            for (int i = 0; i < size; i++) {
                // keyAt is the stored wallpaperIndex of a row, so only positions that really have
                // a row are marked. A row at or past the count (stored by getWallpapers) is left
                // unmarked.
                int index = cachedWallpapers.keyAt(i);
                if (index < count) {
                    list[index] = true;
                }
            }
            // The array is filled outside the lock and swapped in whole, so a reader never sees a
            // partly marked array.
            synchronized(lock){
                cacheIndex = list;
            }
            TWEnvHelp.getContentResolver().notifyChange(changeUri, null);
        }

    }

    @Override
    protected void refreshFromNetwork(String topic,int version) {
        // When offline nothing is cleared, so the stored rows, count and index all stay as they
        // were.
        if (NetworkConnectivityManager.isNetworkConnected(TWEnvHelp.getApplicationContext())) {
            // Only the first page is requested (start 0, size 8). If the reported total is larger,
            // positions 8 and up stay unmarked and getWallpapers fetches them when they are asked
            // for.
            Call call = HttpClientProvider.getClient().newCall(WallPaperApi.getWallpaperClassifyDetailRequest(TWEnvHelp.getApplicationContext(), 0,
                    8, classifyId));
            WallpaperClassifyDetailEntity entity =
                    WallPaperApi.getWallpaperClassifyDetailEntity(TWEnvHelp.getApplicationContext(), call);
            if (entity != null && entity.data != null) {
                int countN = entity.data.count;
                Log.d("ClassifyDetailDBHelp","count = " + countN);
                synchronized (lock){
                    // Old rows are deleted before the new page is inserted, and all of it happens
                    // under lock, so getWallpapers cannot mix rows from two refreshes.
                    clearRows();
                    boolean[] list = new boolean[countN];
                    List<WallpaperClassifyDetailEntity.WallpaperClassifyDetailListEntity.WallpaperClassifyDetail> listWallpaper
                            = entity.data.list;
                    name = entity.data.name;
                    if (listWallpaper != null) {
                        int realSize = listWallpaper.size();
                        for (int i = 0; i < realSize; i++) {
                            WallpaperClassifyDetailEntity.WallpaperClassifyDetailListEntity.WallpaperClassifyDetail wallpaperItem = listWallpaper.get(i);
                            ContentValues cv = new ContentValues();
                            // The position in the response becomes wallpaperIndex, the same key
                            // that refreshCacheIndex and getWallpapers look up.
                            cv.put("wallpaperIndex", i);
                            cv.put("wallpaperId", wallpaperItem.id);
                            cv.put("thumbUri", wallpaperItem.thumbnailUrl);
                            cv.put("type", name);
                            // A failed insert leaves the position false, so a later getWallpapers
                            // call fetches it from the network again.
                            list[i] = insertRow(cv);
                        }
                    }
                    cacheIndex = list;
                    // The key is topic, '_' and classifyId, the same form initTopic reads with the
                    // topic "wallpaperType".
                    saveTopicVersion(TWEnvHelp.getApplicationContext(),topic + "_" + classifyId,version);
                    // The total is saved so that refreshCacheIndex can size the array again
                    // without a network call.
                    setCacheCount(countN);
                    TWEnvHelp.getContentResolver().notifyChange(changeUri, null);
                }
            }
        }
    }

    @Override
    protected void initTopic() {
        // Reads the version last saved by refreshFromNetwork for this classification and hands it
        // to checkTopic.
        checkTopic("wallpaperType", readTopicVersion(TWEnvHelp.getApplicationContext(), "wallpaperType" + "_" + classifyId));
    }

    public void setName(String name){
        this.name = name;
    }

    /**
     * The count is stored per classification id. An empty id always reads 0 and setCacheCount
     * skips it, so refreshCacheIndex never builds an index for such an instance.
     */
    private int getCacheCount() {
        if (!TextUtils.isEmpty(classifyId)) {
            SharedPreferences p = TWEnvHelp.getApplicationContext().getSharedPreferences("theme_sdk_key_file",
                    Context.MODE_PRIVATE);
            return p.getInt("classify_detail_cache_count" + classifyId, 0);
        }
        return 0;
    }

    private void setCacheCount(int count) {
        if (!TextUtils.isEmpty(classifyId)) {
            TWEnvHelp.getApplicationContext().getSharedPreferences("theme_sdk_key_file",
                    Context.MODE_PRIVATE).edit().putInt("classify_detail_cache_count" + classifyId, count).commit();
        }
    }

    private void clearRows() {
        synchronized (WallpaperClassifyDetailCache.lock){
            // A helper is opened for each call and closed in the finally block, even when the
            // delete throws.
            WallpaperClassifyDetailCache helper = new WallpaperClassifyDetailCache(TWEnvHelp.getApplicationContext(), "1",classifyId);
            try
            {
                // The condition "_id >= 0" matches every row with a non-negative _id, which clears
                // this classification's rows.
                final int row = helper.delete("_id>= ?", new String[] { Integer.toString(0) });

                Log.d("ClassifyDetailDBHelp", "row = "+row);
            }
            finally
            {
                helper.close();
            }
        }
    }

    /**
     * Returns true only when the insert reports a positive row id. Any Throwable is logged and
     * turned into false rather than passed to the caller.
     */
    private boolean insertRow(ContentValues cv) {
        synchronized (WallpaperCache.lock){
            boolean result = false;
            WallpaperClassifyDetailCache helper = new WallpaperClassifyDetailCache(TWEnvHelp.getApplicationContext(), "1",classifyId);
            try
            {
                if (helper.insert(cv) > 0) {
                    result = true;
                }
            }
            catch (Throwable t)
            {
                Log.w("ClassifyDetailDBHelp", "error", t);
            }
            finally
            {
                helper.close();
            }

            return result;
        }
    }


    /**
     * This is the server's total count, not the number of stored rows; it is 0 until an index
     * exists.
     */
    public int getWallpaperCount() {
        synchronized(lock){
            final boolean[] list = cacheIndex;
            Log.d("ClassifyDetailDBHelp", "getWallpaperCount cacheIndex = " + list);
            return list != null ? list.length : 0;
        }

    }

    /**
     * Entries marked as cached are read from the database; the others are fetched
     * from the network and stored.
     */
    public SparseArray<WallpaperItem> getWallpapers(int startIndex,int size) {
        // The whole method, network calls included, runs under lock, so other getWallpapers and
        // getWallpaperCount callers on this instance wait for it.
        synchronized (lock){
            final boolean[] list = cacheIndex;
            // Without an index, only stored rows are used. Every requested position still gets a
            // key, with null where no row exists; startIndex 4 and size 3 give keys 4, 5 and 6.
            if(list == null) {
                final ArrayList<Integer> indexes = new ArrayList<Integer>(size);
                final int end = startIndex + size;
                for (int i = startIndex; i < end; i++) {
                    indexes.add(i);
                }
                SparseArray<WallpaperItem> map = queryCachedWallpapers(buildIndexSelection(indexes));
                final SparseArray<WallpaperItem> wallpapers = new SparseArray<WallpaperItem>();
                for (int i = startIndex; i < end; i++) {
                    wallpapers.put(i, map.get(i));
                }
                indexes.clear();
                map.clear();
                return wallpapers;

            }
            Assert.assertTrue(list != null);
            final ArrayList<Integer> existIndexes = new ArrayList<Integer>();
            final ArrayList<Integer> notExistIndexes = new ArrayList<Integer>();
            final int countItem = list.length;
            final int end = startIndex + size;
            for (int i = startIndex; i < end; i++) {
                // For example, with a count of 20 and positions 0 to 7 marked, a request for start
                // 6, size 4 reads 6 and 7 from the table and sends 8 and 9 to the network.
                // Positions at or past the count always go to the network.
                if (i < countItem && list[i]) {
                    existIndexes.add(i);
                } else {
                    notExistIndexes.add(i);
                }
            }
            final SparseArray<WallpaperItem> wallpapers = new SparseArray<WallpaperItem>();
            Log.d("ClassifyDetailDBHelp","existDBList size = " + existIndexes.size()
                    + ",existNetworkList size = " + notExistIndexes.size());
            if (existIndexes.size() > 0) {
                SparseArray<WallpaperItem> map = queryCachedWallpapers(buildIndexSelection(existIndexes));
                int subsize = map.size();
                for (int i = 0; i < subsize; i++) {
                    int index = map.keyAt(i);
                    wallpapers.put(index, map.get(index));
                }
                map.clear();
            }
            if (notExistIndexes.size() > 0) {
                // The missing positions are reduced by getRange to two values, which are passed to
                // fetchPageFromNetwork as start and size.
                final int[] idRange = getRange(notExistIndexes);
                SparseArray<WallpaperItem> map = fetchPageFromNetwork(idRange[0], idRange[1]);
                for (final Integer position : notExistIndexes) {
                    final WallpaperItem item = map.get(position);
                    // A null item is returned as null but not stored, so its position stays
                    // unmarked and is tried again on the next call.
                    if (item != null) {

                        ContentValues cv = new ContentValues();
                        cv.put("wallpaperIndex", position);
                        cv.put("wallpaperId", item.wallpaperId);
                        cv.put("thumbUri", item.thumbnailUrl);
                        cv.put("type", item.type);
                        boolean lastResult = insertRow(cv);
                        // Rows beyond the array length are still stored but cannot be marked;
                        // refreshCacheIndex also skips them.
                        if (position < countItem) {
                            cacheIndex[position] = lastResult;
                        }
                    }
                    // Stored even when null, so the result has a key for every position that was
                    // missing.
                    wallpapers.put(position, item);
                }
                map.clear();
            }
            return wallpapers;
        }
    }

    @NonNull
    private SparseArray<WallpaperItem> emptyWallpapers(int startIndex, int size) {
        final SparseArray<WallpaperItem> wallpapers = new SparseArray<WallpaperItem>();
        final int end = startIndex + size;
        for (int i = startIndex; i < end; i++) {
            wallpapers.put(i, null);
        }
        return wallpapers;
    }

    private SparseArray<WallpaperItem>   fetchPageFromNetwork(int startIndex, int size) {

        final SparseArray<WallpaperItem> wallpapers;
        // Offline, or any missing part of the response below, yields an all-null page and stores
        // nothing.
        if (!NetworkConnectivityManager.isNetworkConnected(TWEnvHelp.getApplicationContext())) {
            return emptyWallpapers(startIndex, size);
        }
        WallpaperClassifyDetailEntity entity =
        WallPaperApi.getWallpaperClassifyDetailEntity(TWEnvHelp.getApplicationContext(),
                startIndex, size,classifyId);
        if (entity == null) {
            return emptyWallpapers(startIndex, size);
        }
        if (entity.data == null) {
            return emptyWallpapers(startIndex, size);
        }
        if (entity.data.list == null) {
           return emptyWallpapers(startIndex, size);
        }
        wallpapers = new SparseArray<WallpaperItem>();
        List<WallpaperClassifyDetailEntity.WallpaperClassifyDetailListEntity.WallpaperClassifyDetail> list =
                entity.data.list;
        // Each page response overwrites name, including a value given earlier through setName.
        name = entity.data.name;
        int listSize = list.size();
        // The loop follows the requested size, not the list size. Extra items are ignored and a
        // short list is padded with null; start 8, size 4 and three items fill keys 8 to 10 and
        // leave key 11 null.
        for (int i = 0; i < size; i++) {
            if (i < listSize) {
                WallpaperItem wi = new WallpaperItem();
                WallpaperClassifyDetailEntity.WallpaperClassifyDetailListEntity.WallpaperClassifyDetail wallpaperItem = list.get(i);
                wi.index = startIndex + i;
                wi.wallpaperId = wallpaperItem.id;
                wi.thumbnailUrl = wallpaperItem.thumbnailUrl;
                wi.type = name;
                wallpapers.put(wi.index, wi);
            } else {
                wallpapers.put(startIndex + i, null);
            }
        }
        // Only non-null items are collected, since only they have an id to look up details for.
        ArrayList<String> idList = new ArrayList<String>(wallpapers.size());
        int size2 = wallpapers.size();
        for(int j = 0; j < size2; j++ ){
            WallpaperItem wi = wallpapers.valueAt(j);
            if(wi != null){
                idList.add(wi.wallpaperId);
            }
        }
        if(idList.size() > 0){
            String selection = buildIdSelection(idList);
            synchronized(NetworkWallpaperDetailCache.lock){
                NetworkWallpaperDetailCache detailHelper = new NetworkWallpaperDetailCache(TWEnvHelp.getApplicationContext());
                Cursor cursor = null;
                try {
                    // Ids found in the detail table are removed from idList, leaving only those
                    // that still need the detail API.
                    cursor = detailHelper.query(null, selection, null);
                    while (cursor.moveToNext()) {
                        String id = cursor.getString(cursor.getColumnIndex("wallpaper_id"));
                        WallpaperItem info = findById(wallpapers, id);
                        if (info != null) {
                            info.downloadUrl = cursor.getString(cursor.getColumnIndex("download_url"));
                            info.previewUrl = cursor.getString(cursor.getColumnIndex("preview_url"));
                            info.md5 = cursor.getString(cursor.getColumnIndex("md5"));
                            info.author = cursor.getString(cursor.getColumnIndex("author"));
                            idList.remove(id);
                        }

                    }

                } finally {
                    Utils.closeSilently(cursor);
                    detailHelper.close();
                }
            }

        }
        // The remaining ids go to the detail API in one call. Each returned entry fills its item
        // and is saved to the detail table, so the next lookup of that id is served locally.
        if(idList.size()>0){

            String[] idarr = new String[idList.size()];
            idarr = idList.toArray(idarr);
            WallpaperDetail wallpaperDetail = WallPaperApi.getWallpaperDetailEntity(TWEnvHelp.getApplicationContext(), idarr);
            if(wallpaperDetail != null){
                List<WallpaperDetail.WallpaperList.WallpaperBean> listDetail = wallpaperDetail.data.list;
                for (WallpaperDetail.WallpaperList.WallpaperBean bean : listDetail) {
                    String temp = bean.id;
                    WallpaperItem wallpaperInfo = findById(wallpapers, temp);
                    if(wallpaperInfo != null){
                        wallpaperInfo.downloadUrl = bean.url;
                        wallpaperInfo.previewUrl = bean.previewUrl;
                        wallpaperInfo.md5 = bean.md5;
                        wallpaperInfo.author = bean.author;
                    }
                    //save db
                    ContentValues cv = new ContentValues();
                    cv.put("download_url", bean.url);
                    cv.put("wallpaper_id", temp);
                    cv.put("md5", bean.md5);
                    cv.put("preview_url", bean.previewUrl);
                    cv.put("author", bean.author);
                    cv.put("type", bean.type);
                    saveWallpaperInfo(cv);
                }
            }
        }


        return wallpapers;
    }



    /**
     * For indexes 4, 5 and 6 this gives "wallpaperIndex in (4,5,6)".
     */
    private String buildIndexSelection(final ArrayList<Integer> indexes) {
        StringBuilder builder = new StringBuilder();
        builder.append("wallpaperIndex");
        builder.append(" in (");
        boolean isFirst = true;
        for (final Integer i : indexes) {
            if (!isFirst) {
                builder.append(",");
            }
            builder.append(i);
            isFirst = false;
        }
        builder.append(")");
        return builder.toString();
    }

    /**
     * Stored rows are keyed by their wallpaperIndex, and their detail fields are filled the same
     * way fetchPageFromNetwork fills them.
     */
    private SparseArray<WallpaperItem> queryCachedWallpapers(String select) {
        SparseArray<WallpaperItem> wallpapers = new SparseArray<WallpaperItem>();
        Cursor cursor = null;
        synchronized(WallpaperCache.lock){
            WallpaperClassifyDetailCache helper = new WallpaperClassifyDetailCache(TWEnvHelp.getApplicationContext(), "1",
                    classifyId);
            try {
                cursor = helper.query(null, select, null);
                // The early return for an empty result still runs the finally block, so the cursor
                // and helper are closed, and no detail lookup is made.
                if (cursor == null || cursor.getCount() == 0) {
                    return wallpapers;
                }
                while (cursor.moveToNext()) {
                    WallpaperItem info = new WallpaperItem();
                    info.index = cursor.getInt(cursor.getColumnIndex("wallpaperIndex"));
                    info.wallpaperId = cursor.getString(cursor.getColumnIndex("wallpaperId"));
                    info.thumbnailUrl = cursor.getString(cursor.getColumnIndex("thumbUri"));
                    info.type = cursor.getString(cursor.getColumnIndex("type"));
                    wallpapers.put(info.index, info);
                }
            } finally {
                Utils.closeSilently(cursor);
                helper.close();
            }
        }
        ArrayList<String> idList = new ArrayList<String>(wallpapers.size());
        int size = wallpapers.size();
        for(int i = 0; i < size; i++ ){
            // Every value here is a new object from the cursor loop, so valueAt never returns null
            // in this loop.
            idList.add(wallpapers.valueAt(i).wallpaperId);
        }
        if(idList.size() > 0){
            String selection = buildIdSelection(idList);
            synchronized(NetworkWallpaperDetailCache.lock){
                NetworkWallpaperDetailCache detailHelper = new NetworkWallpaperDetailCache(TWEnvHelp.getApplicationContext());
                try {
                    cursor = detailHelper.query(null, selection, null);
                    while (cursor.moveToNext()) {
                        String id = cursor.getString(cursor.getColumnIndex("wallpaper_id"));
                        WallpaperItem info = findById(wallpapers, id);
                        if (info != null) {
                            info.downloadUrl = cursor.getString(cursor.getColumnIndex("download_url"));
                            info.previewUrl = cursor.getString(cursor.getColumnIndex("preview_url"));
                            info.md5 = cursor.getString(cursor.getColumnIndex("md5"));
                            info.author = cursor.getString(cursor.getColumnIndex("author"));
                            idList.remove(id);
                        }

                    }

                } finally {
                    Utils.closeSilently(cursor);
                    detailHelper.close();
                }
            }

        }
        if(idList.size()>0){

            String[] idarr = new String[idList.size()];
            idarr = idList.toArray(idarr);
            WallpaperDetail wallpaperDetail = WallPaperApi.getWallpaperDetailEntity(TWEnvHelp.getApplicationContext(), idarr);
            if(wallpaperDetail != null){
                List<WallpaperDetail.WallpaperList.WallpaperBean> listDetail = wallpaperDetail.data.list;
                for (WallpaperDetail.WallpaperList.WallpaperBean bean : listDetail) {
                    String temp = bean.id;
                    WallpaperItem wallpaperInfo = findById(wallpapers, temp);
                    if(wallpaperInfo != null){
                        wallpaperInfo.downloadUrl = bean.url;
                        wallpaperInfo.previewUrl = bean.previewUrl;
                        wallpaperInfo.md5 = bean.md5;
                        wallpaperInfo.author = bean.author;
                    }
                    //save db
                    ContentValues cv = new ContentValues();
                    cv.put("download_url", bean.url);
                    cv.put("wallpaper_id", temp);
                    cv.put("md5", bean.md5);
                    cv.put("preview_url", bean.previewUrl);
                    cv.put("author", bean.author);
                    cv.put("type", bean.type);
                    saveWallpaperInfo(cv);
                }
            }
        }

        return wallpapers;
    }

    /**
     * Insert failures are only logged; callers go on whether or not the row was saved.
     */
    private void saveWallpaperInfo(ContentValues cv) {
        synchronized (NetworkWallpaperDetailCache.lock){
            NetworkWallpaperDetailCache detailHelper = new NetworkWallpaperDetailCache(TWEnvHelp.getApplicationContext());
            try
            {
                detailHelper.insert(cv);
            }
            catch (Throwable t)
            {
                Log.w("ClassifyDetailDBHelp", "error", t);
            }
            finally
            {
                detailHelper.close();
            }

        }
    }

    /**
     * A linear scan that returns the first non-null item whose wallpaperId equals id, or null when
     * there is none.
     */
    private WallpaperItem findById(SparseArray<WallpaperItem> map, String id){
        WallpaperItem item = null;
        int size = map.size();
        for(int i = 0; i < size; i++ ){
            item = map.valueAt(i);
            if(item!= null && item.wallpaperId.equals(id)) return item;
        }
        return null;
    }

    /**
     * For ids a and b this gives "wallpaper_id = 'a' or wallpaper_id = 'b'".
     */
    private String buildIdSelection(final ArrayList<String> ids){
        int size = ids.size();
        StringBuilder builder = new StringBuilder();
        for(int i = 0; i < size; i++){
          // quotes inside an id are doubled so the id stays a single SQL literal
          builder.append("wallpaper_id").append(" = ").append("'").append(String.valueOf(ids.get(i)).replace("'", "''")).append("'");
            if(i < (size - 1)){
                builder.append(" or ");
            }
        }
        return builder.toString();
    }

    /**
     * Holds the name from the latest network response or setName call, and is null before either
     * has happened.
     */
    public String getName() {
        return name;
    }
}
