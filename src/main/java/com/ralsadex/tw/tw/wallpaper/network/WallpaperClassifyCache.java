/*
 * Wraps one SQLite table of wallpaper categories, each row holding a list position, special id,
 * name, thumbnail URL and item count. The constructor opens the file named by getDatabaseFile and
 * creates the table if it is absent, with no version check. Insert, query and delete pass straight
 * through to the table, and close ends use of the instance.
 */
package com.ralsadex.tw.tw.wallpaper.network;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class WallpaperClassifyCache {
	
	public static final Object lock = new Object();
	
	private static final String DATABASE_NAME = "wallpaper_classify_cache_db";

	private static final String TABLE_NAME = "wallpaper_classify_list_11";

    public static File getDatabaseFile(Context context) {
        return context.getDatabasePath(DATABASE_NAME);
    }
    
    private SQLiteDatabase database;
    
    public WallpaperClassifyCache(Context context) {
    	database = SQLiteDatabase.openOrCreateDatabase(getDatabaseFile(context), null);
        database.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
        		+ "_id INTEGER PRIMARY KEY, "
                + "wallpaperClassifyIndex INTEGER, "
        		+ "specialId TEXT, "
                + "classifyName TEXT, "
        		+ "thumbnailUrl TEXT, "
                + "classifyCount INTEGER);");
    }
    
    public long insert(ContentValues values) {
        return database.insert(TABLE_NAME, null, values);
    }

    public Cursor query(String[] columns, String selection, String[] selectionArgs) {
        return database.query(TABLE_NAME, columns, selection, selectionArgs, null, null, null);
    }
    
    public int delete(String whereClause, String[] whereArgs) {
    	// A null whereClause deletes every row in the table.
    	return database.delete(TABLE_NAME, whereClause, whereArgs);
    }
    
    public void close() {
    	database.close();
    }
    
}
