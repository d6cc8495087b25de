/*
 * Wraps one SQLite table of wallpaper details (ids, download and preview URLs, author, type, MD5)
 * in its own database file. The constructor opens the file and gives it its schema. Callers insert
 * and query rows through the instance and must call close when they are done. The static lock
 * exists so that callers can share it.
 */
package com.ralsadex.tw.tw.wallpaper.network;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class NetworkWallpaperDetailCache {
	
	public static final Object lock = new Object();
	
	private static final String DATABASE_NAME = "network_wallpaper_details_db";

	private static final String TABLE_NAME = "wallpaper_details_list";

	private static final int VERSION = 2;
	
	private SQLiteDatabase database;
	
	public NetworkWallpaperDetailCache(Context context) {
		database = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(DATABASE_NAME), null);
        database.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
        		+ "_id INTEGER PRIMARY KEY, "
        		+ "wallpaper_id TEXT, "
        		+ "download_url TEXT, "
        		+ "preview_url TEXT, "
        		+ "author TEXT, "
                + "type TEXT, "
        		+ "md5 TEXT);");
        // needUpgrade is true while the stored version is below 2. A new file starts at version 0,
        // so the ALTER runs once and fails harmlessly, because CREATE already added type.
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
		return database.query(TABLE_NAME, columns, selection, selectionArgs, null, null, null, null);
	}
	
	public void close() {
		database.close();
	}
}
