package com.ralsadex.tw.tw.wallpaper.network;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.io.File;

/**
 * Each type and id pair gets its own database file with the same single table.
 */
public class WallpaperClassifyDetailCache {
	
	public static final Object lock = new Object();
	
	private static final String TABLE_NAME = "wallpaper_classify_detail_list";
	
	private SQLiteDatabase database;
	
	public static File getDatabaseFile(Context context, String name) {
		return context.getDatabasePath(name);
	}
	
	/**
	 * When no name can be built, no file is opened and database stays null: nothing is stored,
	 * a query gives a null cursor, and close does nothing.
	 */
	public WallpaperClassifyDetailCache(Context context, String type, String specialId) {
		String name = buildDbName(type, specialId);
		if (!TextUtils.isEmpty(name)) {
			database = SQLiteDatabase.openOrCreateDatabase(getDatabaseFile(context, name), null);
	        database.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
	        		+ "_id INTEGER PRIMARY KEY, "
	                + "wallpaperIndex INTEGER, "
	        		+ "wallpaperId TEXT, "
	                + "type TEXT, "
	        		+ "thumbUri TEXT);");
		}
	}
	
    // The database name is the type ("1" or "2") followed by the id; other types have no database.
    private String buildDbName(String type, String specialId) {
    	String prefix = "1".equals(type) ? "1" : "2".equals(type) ? "2" : null;
    	return prefix != null ? prefix + specialId : null;
    }
	
    public long insert(ContentValues values) {
        return database != null ? database.insert(TABLE_NAME, null, values) : -1;
    }

    public Cursor query(String[] columns, String selection, String[] selectionArgs) {
        return database != null ? database.query(TABLE_NAME, columns, selection, selectionArgs, null, null, null) : null;
    }
    
    public int delete(String whereClause, String[] whereArgs) {
    	return database != null ? database.delete(TABLE_NAME, whereClause, whereArgs) : 0;
    }
	
	public void close() {
		if (database != null) {
			database.close();
		}
	}
}
