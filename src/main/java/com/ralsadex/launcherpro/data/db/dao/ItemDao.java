/*
 * Turns Item objects into content-provider rows and back, always through
 * LauncherProvider.CONTENT_URI. loadAll queries every row and rebuilds each typed item from its
 * stored tag. insert and update write the value as text through toValues.
 */
package com.ralsadex.launcherpro.data.db.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ralsadex.launcherpro.LauncherProvider;
import com.ralsadex.launcherpro.data.Item;

import java.util.HashMap;
import java.util.Map;

/** Reads and writes the item store's rows through the launcher's content provider. */
public class ItemDao {
    private final ContentResolver resolver;

    public ItemDao(ContentResolver resolver) {
        this.resolver = resolver;
    }

    /**
     * Every stored row, keyed by container and key ("container/key"), so that one key in several
     * containers gives several entries.
     */
    public Map<String, Item> loadAll(Context context) {
        Map<String, Item> items = new HashMap<>();
        Cursor c = resolver.query(LauncherProvider.CONTENT_URI, null, null, null, null);
        // A null cursor yields an empty map rather than an error.
        if (c == null) {
            return items;
        }
        try {
            // A missing column throws IllegalArgumentException, and the finally block still closes
            // the cursor.
            int keyIndex = c.getColumnIndexOrThrow(LauncherProvider.COLUMN_KEY);
            int containerIndex = c.getColumnIndexOrThrow(LauncherProvider.COLUMN_CONTAINER);
            int typeIndex = c.getColumnIndexOrThrow(LauncherProvider.COLUMN_TYPE);
            int valueIndex = c.getColumnIndexOrThrow(LauncherProvider.COLUMN_VALUE);
            while (c.moveToNext()) {
                String key = c.getString(keyIndex);
                int container = c.getInt(containerIndex);
                String value = c.getString(valueIndex);
                Item item;
                switch (c.getInt(typeIndex)) {
                    case Item.TYPE_INT:
                        // Values are stored as text, so an int row holding "12" becomes 12.
                        // Non-numeric text throws NumberFormatException and ends the whole load.
                        item = new Item(key, container, Integer.parseInt(value));
                        break;
                    case Item.TYPE_BOOLEAN:
                        // parseBoolean gives true only for "true", ignoring case. Any other text,
                        // or null, becomes false.
                        item = new Item(key, container, Boolean.parseBoolean(value));
                        break;
                    // Type 0 and any unknown tag both become string items.
                    default:
                        item = new Item(key, container, value);
                        break;
                }
                // A later row with the same container and key replaces the earlier one. Key "a" in
                // containers 2 and 3 gives the separate entries "2/a" and "3/a".
                items.put(container + "/" + key, item);
            }
        } finally {
            c.close();
        }
        return items;
    }

    public void insert(Item item) {
        resolver.insert(LauncherProvider.CONTENT_URI, toValues(item));
    }

    /** Changes the row with the item's container and key. */
    public void update(Item item) {
        // Matches on container and key together. If no such row exists nothing is written, and the
        // returned row count is ignored.
        resolver.update(LauncherProvider.CONTENT_URI, toValues(item),
                LauncherProvider.COLUMN_CONTAINER + "=? AND " + LauncherProvider.COLUMN_KEY + "=?",
                new String[] {String.valueOf(item.getContainer()), item.getKey()});
    }

    private static ContentValues toValues(Item item) {
        ContentValues values = new ContentValues();
        values.put(LauncherProvider.COLUMN_KEY, item.getKey());
        values.put(LauncherProvider.COLUMN_CONTAINER, item.getContainer());
        values.put(LauncherProvider.COLUMN_TYPE, item.getType());
        // Every value is written as text. String.valueOf(true) gives "true", which loadAll reads
        // back with parseBoolean.
        values.put(LauncherProvider.COLUMN_VALUE,
                item.getValue() == null ? null : String.valueOf(item.getValue()));
        return values;
    }
}
