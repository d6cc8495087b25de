package com.ralsadex.launcherpro.common.model;

import android.util.SparseArray;

import com.ralsadex.launcherpro.data.item.ItemInfo;

/**
 * The launcher's items by id.
 */
public class ItemModel {

    private static ItemModel instance;
    private final SparseArray<ItemInfo> items = new SparseArray<ItemInfo>();

    public static synchronized ItemModel getInstance() {
        if (instance == null) {
            instance = new ItemModel();
        }
        return instance;
    }

    /**
     * Replaces any item with the same id.
     */
    public synchronized void addItem(ItemInfo item) {
        items.put(item.getId(), item);
    }

    /**
     * Null when no item has this id.
     */
    public synchronized ItemInfo getItem(int id) {
        return items.get(id);
    }
}
