/*
 * Caches a paged list of special wallpaper topics in a SQLite table, plus an in-memory array of
 * per-position flags marking which positions are stored. refreshFromNetwork clears the table,
 * stores the first page from the server and saves the total count and topic version.
 * refreshCacheIndex rebuilds the flags from that saved count and the stored rows. getSpecialRange
 * answers a range of positions from the table where flagged and from the network otherwise,
 * storing what it fetches. All database work runs under SpecialCacheDatabase's static lock; when
 * both locks are held, this object's lock is always taken first.
 */
package com.ralsadex.tw.tw.wallpaper.network;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Log;
import android.util.SparseArray;

import com.squareup.okhttp.Call;
import com.ralsadex.hawk.common.Utils;
import com.ralsadex.tw.core.base.NetworkConnectivityManager;
import com.ralsadex.tw.core.base.TWEnvHelp;
import com.ralsadex.tw.core.common.HttpClientProvider;
import com.ralsadex.tw.tw.BaseCache;
import com.ralsadex.tw.tw.api.WallpaperApi.WSpecialEntity;
import com.ralsadex.tw.tw.api.WallpaperApi.WallPaperApi;

import java.util.ArrayList;
import java.util.List;

public class WSpecialCache extends BaseCache {

	/**
	 * Guards cacheFlags and the read-and-fill work in getSpecialRange and refreshFromNetwork, so a
	 * refresh never overlaps a read.
	 */
	private final Object lock = new Object();
	
	private static WSpecialCache instance;
	
	/**
	 * Indexed by position, and true when that position's row is in the table. It is null until a
	 * refresh method sets it, and its length is what getCount reports.
	 */
	private boolean[] cacheFlags;
	
	private WSpecialCache() {
		super();
		init();
	}

    @Override
    protected void refreshCacheIndex(){
        Log.d("WSpecialDBHelp", "onInit");

        // This is the total saved by the last refreshFromNetwork. Zero leaves cacheFlags as it was
        // and sends no change notice.
        int count = getSavedCount();
        if(count > 0){

            boolean[] flags = new boolean[count];


            // A null selection reads every stored row, keyed by its position.
            SparseArray<WallpaperItem> records = queryRecords(null);

            for (int i = 0, count1 = records.size(); i < count1; i++) {
                int index = records.keyAt(i);
                // A row stored past the saved total by getSpecialRange stays unmarked.
                if (index < count) {
                    flags[index] = true;
                }
            }

            // The flags are built outside the lock and swapped in with one assignment, so readers
            // see either the old array or the new one, never a half-filled one.
            synchronized (lock) {
                cacheFlags = flags;
            }
            TWEnvHelp.getContentResolver().notifyChange(CHANGE_URI, null);
        }
    }

    @Override
    protected void initTopic(){
        checkTopic(getCacheKey(), readTopicVersion(TWEnvHelp.getApplicationContext(), getCacheKey()));
    }

    @Override
    protected String getCacheKey(){
        return "wallpaperTopic";
    }

	@Override
	protected void refreshFromNetwork(String topic, int version) {
        // When offline, the old rows, flags and saved version all stay as they were.
        if(NetworkConnectivityManager.isNetworkConnected(TWEnvHelp.getApplicationContext()) == false){
            return;
        }
        // Only one request is made, with the arguments 0 and 8. Positions the response does not
        // list stay unflagged and are fetched later by getSpecialRange.
        Call call = HttpClientProvider.getClient().newCall(WallPaperApi.getWSpecialRequest(TWEnvHelp.getApplicationContext(), 0, 8));
        WSpecialEntity batch = WallPaperApi.getWSpecialEntity(TWEnvHelp.getApplicationContext(), call);
        if (batch == null || batch.data == null) {
            return;
        }
		// The flag count comes from the server's count, not the list size. For example, a count of
		// 30 with 8 listed items gives 30 flags, of which only indexes 0 to 7 can become true.
		final int totalCount = batch.data.count;
		boolean[] flags = null;
		synchronized (lock) {
			// Old records are cleared before the new ones are inserted.
			clearRecords();
			flags = new boolean[totalCount];
            if (batch.data.list != null && batch.data.list.size() > 0) {
                List<WSpecialEntity.WSpecialList.WSpecialItem> list = batch.data.list;
                int count1 = list.size();
                WSpecialEntity.WSpecialList.WSpecialItem info;
                for (int i = 0; i < count1; i++) {
                     info = list.get(i);
                     ContentValues values = new ContentValues();
                     // Each item's list position becomes its stored position. Up to three of its
                     // wallpapers fill thumbnail slots 0 to 2, and any beyond the third are
                     // skipped.
                     values.put("wallpaperSpecialIndex", i);
                     values.put("specialId", info.id);
                     values.put("specialName", info.name);
                     if(info.wallpaper != null && info.wallpaper.size() >0){

                         for (int j = 0, count2 = info.wallpaper.size(); j < count2; j++ )
                         {
                             if(j == 0){
                                 values.put("thumbnailId_0", info.wallpaper.get(0).id);
                                 values.put("thumbnailUrl_0", info.wallpaper.get(0).thumbnailUrl);
                             }
                             if(j == 1){
                                 values.put("thumbnailId_1", info.wallpaper.get(1).id);
                                 values.put("thumbnailUrl_1", info.wallpaper.get(1).thumbnailUrl);
                             }
                             if(j == 2){
                                 values.put("thumbnailId_2", info.wallpaper.get(2).id);
                                 values.put("thumbnailUrl_2", info.wallpaper.get(2).thumbnailUrl);
                             }
                         }
                     }
                     // A failed insert leaves the position unflagged, so a later getSpecialRange
                     // fetches it again.
                     flags[i] = insertValues(values);
                }
            }
			cacheFlags = flags;

			// The counts are saved after the inserts, so the next refreshCacheIndex sizes the flags to
			// the same total.
			saveTopicVersion(TWEnvHelp.getApplicationContext(), topic, version);
			saveCount(totalCount);
			
			TWEnvHelp.getContentResolver().notifyChange(CHANGE_URI, null);
		}
	}

    /**
     * Lazily creates the single instance, synchronized on the class so that two first calls cannot
     * build two instances.
     */
    public synchronized static WSpecialCache getInstance() {
        if (instance == null) {
            instance = new WSpecialCache();
        }
        return instance;
    }
    
    
    /**
     * Content observers registered on this URI are told when either refresh method replaces or
     * rebuilds the cache.
     */
    public static final Uri CHANGE_URI = Uri.parse("content://com.ralsadex.tw.wallpaper.special/change");
    

    /**
     * Returns 0 until refreshCacheIndex or refreshFromNetwork has set the flags.
     */
    public int getCount() {
		synchronized (lock) {
			return cacheFlags != null ? cacheFlags.length : 0;
		}
	}
	
	/**
	 * Reads the total written by saveCount, or 0 if none was ever saved.
	 */
	private int getSavedCount() {
		return TWEnvHelp.getApplicationContext().getSharedPreferences(
		        "theme_sdk_key_file", Context.MODE_PRIVATE).getInt("wallpaper_special_cache_count", 0);
	}
	
	/**
	 * commit writes synchronously, so the count is stored before the change notice goes out.
	 */
	private void saveCount(int count) {
	    TWEnvHelp.getApplicationContext().getSharedPreferences(
	             "theme_sdk_key_file", Context.MODE_PRIVATE).edit().putInt("wallpaper_special_cache_count", count)
	            .commit();
	}
	
	
    /**
     * Opens a fresh SpecialCacheDatabase for each insert, under its static lock. A row id of zero
     * or below, or any Throwable, counts as not stored.
     */
    private boolean insertValues(ContentValues values) {
        boolean stored;
        synchronized(SpecialCacheDatabase.lock) {
            SpecialCacheDatabase sql = new SpecialCacheDatabase(TWEnvHelp.getApplicationContext());
            try {
                long row = sql.insertValues(values);

                stored = row > 0;

            } catch (Throwable t) {
                stored = false;
            }
            sql.close();
            return stored;
        }
	}
	
	private void clearRecords() {
		synchronized(SpecialCacheDatabase.lock) {
			SpecialCacheDatabase sql = new SpecialCacheDatabase(TWEnvHelp.getApplicationContext());
			try {
                // The condition matches every row with a non-negative _id. The number of rows
                // deleted is only logged.
                int row = sql.deleteRows("_id>= ?", new String[]{Integer.toString(0)});
                Log.d("WSpecialDBHelp", "row = " + row);

            } finally {
                sql.close();
            }
		}
	}
	
	/**
	 * Returns items keyed by position from start to start + count - 1. It holds the lock for the
	 * whole call, including any network fetch.
	 */
	public SparseArray<WallpaperItem> getSpecialRange(int start, int count) {
        Log.d("WSpecialDBHelp", "getWSpecialInfo start = " + start + ",count = " + count);

        synchronized (lock) {

            // Without cache flags every position is read from the database.
            if(cacheFlags == null){
                // In this branch, positions absent from the table still get a key with a null
                // value.
                ArrayList<Integer> positions = new ArrayList<Integer>(count);

                for (int i = start, end = start + count; i < end; i++) {
                    positions.add(i);
                }

                String whereClause = buildInClause( positions);

                SparseArray<WallpaperItem> results = queryRecords(whereClause);
                SparseArray<WallpaperItem> array = new SparseArray<>();

                for (int i = start, end = start + count; i < end; i++) {
                    array.put(i, results.get(i));
                }

                results.clear();
                return array;
            }

			// Example: start 4, count 3, with flags of length 5 and flags[4] true. Position 4 goes
			// into cachedPositions, while 5 and 6 go into needFetchPositions because they lie past
			// the end of the flags.
			ArrayList<Integer> needFetchPositions = new ArrayList<Integer>();
			ArrayList<Integer> cachedPositions = new ArrayList<Integer>();
			// flags is the same array as cacheFlags, so the writes below update the shared flags
			// directly.
			final boolean[] flags = cacheFlags;
			final int length = flags.length;
			SparseArray<WallpaperItem> results = null;
			SparseArray<WallpaperItem> networkResults = null;
			for (int i = start, end = start + count; i < end; i++) {
				if (i >= length || flags[i] == false) {
					needFetchPositions.add(i);
				} else {
					cachedPositions.add(i);
				}
			}

			final SparseArray<WallpaperItem> array = new SparseArray<>();
			
			if (cachedPositions.size() > 0) {
				String whereClause = buildInClause(cachedPositions);
				results = queryRecords(whereClause);
				for (int i = 0, size = results.size(); i < size; i++) {
					int key = results.keyAt(i);
					WallpaperItem bean = results.get(key);
					array.put(key, bean);
				}
				results.clear();
			}
			
			if (needFetchPositions.size() > 0) {
				// range[0] and range[1] become the start and count of a single network fetch.
				int[] range = getRange(needFetchPositions);

				networkResults = fetchSpecialRange(range[0], range[1]);
				
				for (Integer position : needFetchPositions) {
					WallpaperItem bean = networkResults.get(position);
					if (bean != null) {
						ContentValues values = new ContentValues();
						// Fetched items use the same column mapping that queryRecords reads back;
						// for example, name goes into specialId and md5 into thumbnailId_0. The
						// round trip therefore restores the same fields.
						values.put("wallpaperSpecialIndex", position);
						values.put("specialId", bean.name);
						values.put("specialName", bean.wallpaperId);
						values.put("thumbnailId_0", bean.md5);
						values.put("thumbnailUrl_0", bean.downloadUrl);
						values.put("thumbnailId_1", bean.thumbnailUrl);
						values.put("thumbnailUrl_1", bean.previewUrl);
						values.put("thumbnailId_2", bean.author);
						values.put("thumbnailUrl_2", bean.type);
						boolean ret = insertValues(values);
						// Positions past the flags array are stored but never flagged, so they are
						// fetched again on each request until the flags are rebuilt.
						if (position < length) {
							flags[position] = ret;
						}
					}
					
					// A null bean still gets its key, so every position that needed fetching
					// appears in the result.
					array.put(position, bean);
				}
				networkResults.clear();
			}
			
			return array;
        }
    }
	
    /**
     * A null inClause reads all rows. Rows are keyed by stored position, so a later row with the
     * same position replaces an earlier one. Any exception is printed and the rows read so far are
     * returned.
     */
    private SparseArray<WallpaperItem> queryRecords(String inClause) {
        SparseArray<WallpaperItem> array = new SparseArray<>();
        Cursor c = null;
        synchronized(SpecialCacheDatabase.lock) {
            SpecialCacheDatabase sql = new SpecialCacheDatabase(TWEnvHelp.getApplicationContext());
            try {
                c = sql.queryRows(null, inClause, null);
                if (c == null || c.getCount() == 0) {
                    return  array;
                }

                WallpaperItem record;
                int wallpaperIndexIndex = c.getColumnIndex("wallpaperSpecialIndex"),
                        specialIdIndex = c.getColumnIndex("specialId"),
                        specialName = c.getColumnIndex("specialName"),
                        thumbnailId1 = c.getColumnIndex("thumbnailId_0"),
                        thumbnailUrl1 = c.getColumnIndex("thumbnailUrl_0"),
                        thumbnailId2 = c.getColumnIndex("thumbnailId_1"),
                        thumbnailUrl2 = c.getColumnIndex("thumbnailUrl_1"),
                        thumbnailId3 = c.getColumnIndex("thumbnailId_2"),
                        thumbnailUrl3 = c.getColumnIndex("thumbnailUrl_2");
                while (c.moveToNext()) {
                    record = new WallpaperItem();
                    record.index = c.getInt(wallpaperIndexIndex);
                    record.name = c.getString(specialIdIndex);
                    record.wallpaperId = c.getString(specialName);
                    record.md5 = c.getString(thumbnailId1);
                    record.downloadUrl = c.getString(thumbnailUrl1);
                    record.thumbnailUrl = c.getString(thumbnailId2);
                    record.previewUrl = c.getString(thumbnailUrl2);
                    record.author = c.getString(thumbnailId3);
                    record.type = c.getString(thumbnailUrl3);
                    array.put(record.index, record);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                Utils.closeSilently(c);
                sql.close();
            }
            return array;
        }
    }
    
    private @NonNull
    SparseArray<WallpaperItem> createEmptyRange(int start, int count) {
		SparseArray<WallpaperItem> array = new SparseArray<WallpaperItem>();
		for (int i = start, end = start + count; i < end; i++) {
			array.put(i, null);
		}
		return array;
	}
	
	/**
	 * Always returns exactly count keys starting at start, all null when offline or when the
	 * response is empty. For example, start 8 and count 4 with two listed items gives items at 8
	 * and 9 and nulls at 10 and 11. List items beyond count are ignored.
	 */
	private SparseArray<WallpaperItem> fetchSpecialRange(int start, int count) {
		Context context = TWEnvHelp.getApplicationContext();
		if (!NetworkConnectivityManager.isNetworkConnected(context)) {
			return createEmptyRange(start, count);
		}
		
		SparseArray<WallpaperItem> array = new SparseArray<>();

        WSpecialEntity bean = WallPaperApi.getWSpecialEntity(context, start, count);
        if (bean == null) {
            return createEmptyRange(start, count);
        }else if(bean.data == null){
        	return createEmptyRange(start, count);
        }else if(bean.data.list == null){
            return createEmptyRange(start, count);
        }
        List<WSpecialEntity.WSpecialList.WSpecialItem> list = bean.data.list;
        int size = list.size();

        WSpecialEntity.WSpecialList.WSpecialItem info;
        for (int from = 0; from < count; from++) {
            if (from < size) {
                info = list.get(from);
                WallpaperItem item = new WallpaperItem();
                item.index = start + from;
                item.name = info.id;
                item.wallpaperId = info.name;

                // The first three wallpapers fill the same item fields that refreshFromNetwork's
                // thumbnail slots map to. Any others are dropped.
                if(info.wallpaper != null && info.wallpaper.size() >0){

                    for (int j = 0, count2 = info.wallpaper.size(); j < count2; j++ )
                    {
                        if(j == 0){
                            item.md5 = info.wallpaper.get(0).id;
                            item.downloadUrl = info.wallpaper.get(0).thumbnailUrl;
                        }
                        if(j == 1){
                            item.thumbnailUrl = info.wallpaper.get(1).id;
                            item.previewUrl = info.wallpaper.get(1).thumbnailUrl;
                        }
                        if(j == 2){
                            item.author = info.wallpaper.get(2).id;
                            item.type = info.wallpaper.get(2).thumbnailUrl;
                        }
                    }
                }

                array.put(item.index, item);
            } else {
                array.put(start + from, null);
            }
        }

		return array;
	}
    
    /**
     * For example, [4, 7] gives "wallpaperSpecialIndex in (4,7)". The values are Integers, so they
     * are appended straight into the SQL.
     */
    private String buildInClause(ArrayList<Integer> indexes) {
        StringBuilder clauseBuilder = new StringBuilder();
        clauseBuilder.append("wallpaperSpecialIndex")
                .append(" in (");
        boolean start = true;
        for (Integer index : indexes) {
            if (! start) {
                clauseBuilder.append(",");
            }
            start = false;
            clauseBuilder.append(index);
        }
        return clauseBuilder.append(")").toString();
    }
}
