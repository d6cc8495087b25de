package com.ralsadex.testserver;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the theme store's provider side (the theme store is another program), for tries
 * and tests. Register it under the authorities of ThemeSwitchContract, ThemeResultContract and
 * WallpaperDataContract. It keeps one row per URI: insert sets the row and announces it with a
 * change notice (the store choosing a theme), update merges into it (the launcher's result),
 * query returns it. A wallpaper key opens the file of that name in the folder "theme_store" of
 * the files dir.
 */
public class ThemeStoreProvider extends ContentProvider {

    private final Map<Uri, ContentValues> mRows = new HashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        ContentValues row = mRows.get(uri);
        String[] columns = projection != null ? projection
                : row != null ? row.keySet().toArray(new String[0]) : new String[0];
        MatrixCursor cursor = new MatrixCursor(columns);
        if (row != null) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        synchronized (this) {
            mRows.put(uri, new ContentValues(values));
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return uri;
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        ContentValues row = mRows.get(uri);
        if (row == null) {
            mRows.put(uri, row = new ContentValues());
        }
        row.putAll(values);
        return 1;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        return mRows.remove(uri) == null ? 0 : 1;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = new File(new File(getContext().getFilesDir(), "theme_store"), uri.getLastPathSegment());
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }
}
