package com.ralsadex.launcherpro.common.listener;

import com.ralsadex.launcherpro.ItemCache;
import com.ralsadex.launcherpro.data.Item;

import java.util.Map;

/** Hears the changes of the item store's containers it is added to. */
public interface ItemListener {
    void onItemsChanged(ItemCache cache, Map<String, Item> items);
}
