/*
 * Wraps one SQLite table of special rows. The constructor opens or creates the database file and
 * creates the table if it is absent. Insert, query and delete pass their arguments to that table.
 * Each instance holds its own open connection, so calls must come between construction and close.
 */
package com.ralsadex.tw.tw.wallpaper.network;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class SpecialCacheDatabase {
    private SQLiteDatabase database;
    public static final Object lock = new Object();

    /**
     * The constructor opens this same path, so the file sits in the app's database directory.
     */
    public static File getDatabaseFile(Context context) {
        return context.getDatabasePath("wallpaper_special_cache_db");
    }

    public SpecialCacheDatabase(Context context) {
        database = SQLiteDatabase.openOrCreateDatabase(getDatabaseFile(context), null);
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE IF NOT EXISTS");
        builder.append(" ");
        builder.append("wallpaper_special_list_11");
        builder.append(" (");
        builder.append("_id");
        // An INTEGER PRIMARY KEY column gets a value from SQLite when an insert leaves it out.
        builder.append(" INTEGER PRIMARY KEY, ");
        builder.append("wallpaperSpecialIndex");
        builder.append(" INTEGER, ");
        builder.append("specialId");
        builder.append(" TEXT, ");
        builder.append("specialName");
        builder.append(" TEXT, ");
        builder.append("thumbnailId_0");
        builder.append(" TEXT, ");
        builder.append("thumbnailUrl_0");
        builder.append(" TEXT, ");
        builder.append("thumbnailId_1");
        builder.append(" TEXT, ");
        builder.append("thumbnailUrl_1");
        builder.append(" TEXT, ");
        builder.append("thumbnailId_2");
        builder.append(" TEXT, ");
        builder.append("thumbnailUrl_2");
        builder.append(" TEXT);");
        database.execSQL(builder.toString());
    }

    public long insertValues(ContentValues values) {
        // Returns the new row id, or -1 when SQLiteDatabase reports a failure.
        return database.insert("wallpaper_special_list_11", null, values);
    }

    public Cursor queryRows(String[] colsName, String selection, String[] selectionArgs) {
        // A null colsName returns every column, and no order is requested.
        return database.query("wallpaper_special_list_11", colsName, selection, selectionArgs, null, null, null);
    }


    public int deleteRows(String whereClause, String[] whereArgs) {
        // Returns the number of rows removed; a null whereClause removes every row.
        return database.delete("wallpaper_special_list_11", whereClause, whereArgs);
    }

    public void close() {
        database.close();
    }
}
