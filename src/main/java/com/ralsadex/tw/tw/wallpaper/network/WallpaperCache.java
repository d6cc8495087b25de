/*
 * Wraps a SQLite table of wallpapers, each row holding a list position, wallpaper id, type and
 * thumbnail URI. The table lives in a file whose path getDatabaseFile exposes. The constructor
 * opens the file and creates the table, and insert, query and delete act on that table until
 * close. The static lock is for callers that share the file.
 */
package com.ralsadex.tw.tw.wallpaper.network;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class WallpaperCache {
	
	public static final Object lock = new Object();
	
	private static final String DATABASE_NAME = "wallpaper_cache_db";

	private static final String TABLE_NAME = "wallpaper_list";

	private static final int VERSION = 2;
	
    public static File getDatabaseFile(Context context) {
        return context.getDatabasePath(DATABASE_NAME);
    }
    
    private SQLiteDatabase database;
    
    public WallpaperCache(Context context) {
    	database = SQLiteDatabase.openOrCreateDatabase(getDatabaseFile(context), null);
        database.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
        		+ "_id INTEGER PRIMARY KEY, "
                + "wallpaperIndex INTEGER, "
        		+ "wallpaperId TEXT, "
                + "type TEXT, "
        		+ "thumbUri TEXT);");
        // On a new file the version is 0, so this runs once. The ALTER then fails because the
        // table was just created with type, and the catch ignores that failure. Setting version 2
        // stops the block from running again.
        if (database.needUpgrade(VERSION)) {
        	addTypeColumn();
        	database.setVersion(VERSION);
        }
    }
    
    private void addTypeColumn() {
        try {
            database.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN type TEXT;");
        } catch (SQLException e) {
            // The column already exists.
        }
    }
    
    public long insert(ContentValues values) {
        return database.insert(TABLE_NAME, null, values);
    }

    public Cursor query(String[] columns, String selection, String[] selectionArgs) {
        // There is no grouping, having or ordering, so rows come back in SQLite's own order.
        return database.query(TABLE_NAME, columns, selection, selectionArgs, null, null, null);
    }
    
    public int delete(String whereClause, String[] whereArgs) {
    	return database.delete(TABLE_NAME, whereClause, whereArgs);
    }
    
    public void close() {
    	database.close();
    }
    
}
