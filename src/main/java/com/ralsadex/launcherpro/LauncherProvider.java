/*
 * Keeps the launcher's item rows in one SQLite table, launcher.db, through a helper made in
 * onCreate. Queries, inserts and updates go to that table whatever the uri. Deletes do too, except
 * on RESET_URI, where every row goes and observers are told.
 */
package com.ralsadex.launcherpro;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The launcher's own data: the item store's rows (container, key, type, value) in SQLite.
 * A delete on RESET_URI empties the store, and observers of RESET_URI are told.
 */
public class LauncherProvider extends ContentProvider {
    public static final String AUTHORITY = "com.ralsadex.mibc.launcherpro.launcher";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/items");
    public static final Uri RESET_URI = Uri.parse("content://" + AUTHORITY + "/reset");
    public static final String COLUMN_KEY = "item_key";
    public static final String COLUMN_CONTAINER = "container";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_VALUE = "value";
    private static final String TABLE = "items";

    /**
     * Shared by every data method; SQLiteOpenHelper opens or creates the file on the first
     * getReadableDatabase or getWritableDatabase call, not here.
     */
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "launcher.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // AUTOINCREMENT keeps SQLite from reusing the id of a deleted row. Container, key
                // and type are NOT NULL, so an insert without any of them fails; value may be
                // null.
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + COLUMN_CONTAINER + " INTEGER NOT NULL, " + COLUMN_KEY + " TEXT NOT NULL, "
                        + COLUMN_TYPE + " INTEGER NOT NULL, " + COLUMN_VALUE + " TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        // The uri is not looked at; a null projection returns all columns, and the selection and
        // its args go straight to SQLite.
        return helper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs,
                null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // SQLiteDatabase.insert returns -1 when the row is rejected, for example for a missing NOT
        // NULL column.
        long id = helper.getWritableDatabase().insert(TABLE, null, values);
        // A failed insert gives null; id 7 gives the items uri with 7 appended.
        return id < 0 ? null : Uri.withAppendedPath(CONTENT_URI, String.valueOf(id));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Returns the number of rows changed.
        return helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Any uri but RESET_URI deletes by the selection; a null selection also removes every row.
        if (!RESET_URI.equals(uri)) {
            return helper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
        }
        // On reset the selection is ignored and all rows go; the count of removed rows is
        // returned.
        int count = helper.getWritableDatabase().delete(TABLE, null, null);
        Context context = getContext();
        // Observers are told only after the rows are gone, so a re-read sees the empty table.
        context.getContentResolver().notifyChange(RESET_URI, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
