/*
 * Keeps a process-wide, in-memory cache of Items grouped by container number and then by key, and
 * sends changes to listeners registered per container. load reads all Items through ItemDao, sorts
 * them into containers, then notifies listeners on the main thread. putItem and putAllItems go
 * through storeItem, which updates the cache at once and queues a database insert or update on a
 * background thread. Reads such as findItem and the typed getters only consult the maps, so a
 * value is visible only after load or a put.
 */
package com.ralsadex.launcherpro;

import android.content.Context;

import com.ralsadex.launcherpro.common.listener.ItemListener;
import com.ralsadex.launcherpro.common.util.ThreadUtils;
import com.ralsadex.launcherpro.data.Item;
import com.ralsadex.launcherpro.data.db.dao.ItemDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ItemCache {
    /**
     * volatile makes the fully built instance visible to other threads once the double-checked
     * lock in getInstance publishes it.
     */
    private static volatile ItemCache instance; //单例

    /**
     * Maps a container number to a map of item key to Item. Both levels are ConcurrentHashMaps, so
     * keys and values may not be null.
     */
    private Map<Integer, Map<String, Item>> itemsByContainer;
    /**
     * Maps a container number to its listeners. Each list is a CopyOnWriteArrayList, so a
     * notification pass iterates a snapshot that listeners added or removed during the pass do not
     * change.
     */
    private Map<Integer, List<ItemListener>> listeners;

    private ItemCache() {
        itemsByContainer = new ConcurrentHashMap<>();
        listeners = new ConcurrentHashMap<>();
    }

    public static ItemCache getInstance() {
        // The unsynchronized check skips the lock once the instance exists. The second check
        // inside the lock stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (ItemCache.class) {
                if (instance == null) {
                    instance = new ItemCache();
                }
            }
        }
        return instance;
    }

    public synchronized void load(final Context context) {
        // Loaded items are added on top of whatever is already cached. A loaded item replaces a
        // cached one with the same container and key.
        final Map<String, Item> items = new ItemDao(context.getContentResolver()).loadAll(context);
        for (final Item item : items.values()) {
            final int container = item.getContainer();
            Map<String, Item> containerMap;
            if (itemsByContainer.containsKey(container)) {
                containerMap = itemsByContainer.get(container);
            } else {
                containerMap = new ConcurrentHashMap<>();
                itemsByContainer.put(container, containerMap);
            }

            containerMap.put(item.getKey(), item);
        }

        // Each container that has listeners receives the whole loaded map, not just its own items,
        // and the calls run on the main thread.
        ThreadUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                for (final int container : listeners.keySet()) {
                    notifyListeners(container, items);
                }
            }
        });
    }

    public void unload(final Context context) {

    }

    /**
     * The list is created on first use. Adding the same listener twice stores it twice, so it is
     * called twice per notification.
     */
    public void addListener(int container, ItemListener listener) {
        List<ItemListener> listenerList = listeners.get(container);
        if (listenerList == null) {
            listenerList = new CopyOnWriteArrayList<>();
            listeners.put(container, listenerList);
        }

        listenerList.add(listener);
    }

    public void removeListener(int container, ItemListener listener) {
        List<ItemListener> listenerList = listeners.get(container);
        if (listenerList != null) {
            listenerList.remove(listener);
        }
    }

    /**
     * Runs on the calling thread. It does nothing when the container has no listener list.
     */
    public void notifyListeners(int container, Map<String, Item> items) {
        List<ItemListener> listenerList = listeners.get(container);
        if (listenerList != null) {
            for (final ItemListener listener : listenerList) {
                listener.onItemsChanged(this, items);
            }
        }
    }

    /**
     * Searches containers in map order, so when a key exists in several containers, which
     * match is returned is not defined. Returns null if none matches.
     */
    public Item findItem(String key) {
        for (final int container : itemsByContainer.keySet()) {
            Item item = findItemIn(container, key);
            if (item != null) {
                return item;
            }
        }

        return null;
    }

    public Item findItemIn(int container, String key) {
        // Returns null both when the container has no map and when the key is absent. The key must
        // be non-null, because ConcurrentHashMap rejects null lookups.
        Map<String, Item> map = itemsByContainer.get(container);
        if (map != null) {
            if (map.containsKey(key)) {
                return map.get(key);
            }
        }

        return null;
    }

    public Map<String, Item> getItems(int container) {
        // Returns the live cached map, or null if nothing was ever stored for this container.
        // Writes made through it skip the database and the listeners.
        return itemsByContainer.get(container);
    }

    // Item types: 0 = string, 1 = int, 2 = boolean
    public int getIntValue(String key, int defValue) {
        // A missing key and an item of another type both give defValue. For example, a string item
        // stored under this key returns defValue instead of failing the cast.
        Item item = findItem(key);
        if (item != null) {
            if (Item.TYPE_INT == item.getType()) {
                return (Integer)item.getValue();
            }
        }

        return defValue;
    }

    public int getIntValueIn(int container, String key, int defValue) {
        // Looks only in the given container, so an equal key in another container is ignored.
        Item item = findItemIn(container, key);
        if (item != null) {
            if (Item.TYPE_INT == item.getType()) {
                return (Integer)item.getValue();
            }
        }

        return defValue;
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        Item item = findItem(key);
        if (item != null) {
            if (Item.TYPE_BOOLEAN == item.getType()) {
                return (Boolean)item.getValue();
            }
        }

        return defValue;
    }

    public boolean getBooleanValueIn(int container, String key, boolean defValue) {
        Item item = findItemIn(container, key);
        if (item != null) {
            if (Item.TYPE_BOOLEAN == item.getType()) {
                return (Boolean)item.getValue();
            }
        }

        return defValue;
    }

    public String getStringValue(String key) {
        // Unlike the int and boolean getters, there is no default here. A null result means the
        // key is missing or the item is not a string.
        Item item = findItem(key);
        if (item != null) {
            if (Item.TYPE_STRING == item.getType()) {
                return (String)item.getValue();
            }
        }

        return null;
    }

    public String getStringValueIn(int container, String key) {
        Item item = findItemIn(container, key);
        if (item != null) {
            if (Item.TYPE_STRING == item.getType()) {
                return (String)item.getValue();
            }
        }

        return null;
    }

    public void putItem(Item item) {
        storeItem(item, true);
    }

    /**
     * Must be called off the main thread. The cache is updated at once and the database write is
     * queued. When tellListeners is true, this container's listeners get a one-item map on the
     * calling thread.
     */
    private synchronized void storeItem(final Item item, boolean tellListeners) {
        ThreadUtils.ensureBackground();

        int container = item.getContainer();
        String key = item.getKey();

        // The first write to a container creates its map, the same way load does.
        Map<String, Item> map = itemsByContainer.get(container);
        if (map == null) {
            map = new ConcurrentHashMap<String, Item>();
            itemsByContainer.put(container, map);
        }

        // Whether the key is already cached decides between update and insert, so this check must
        // come before map.put. Otherwise every write would look like an update.
        if (map.containsKey(key)) {
            ThreadUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    new ItemDao(LauncherApplication.getInstance().getContentResolver()).update(item);
                }
            });
        } else {
            ThreadUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    new ItemDao(LauncherApplication.getInstance().getContentResolver()).insert(item);
                }
            });
        }

        // The cache changes now and the database write runs later. Reads right after a put
        // therefore see the new value before it is saved.
        map.put(key, item);

        if (tellListeners) {
            // Listeners get a new one-entry map holding just this key and item.
            Map<String, Item> changed = new HashMap<>();
            changed.put(key, item);

            notifyListeners(container, changed);
        }
    }

    /**
     * Each item is stored without its own notification, then one combined map goes to the
     * listeners of the container argument. Each item is still cached under its own getContainer().
     * Items with the same key collapse to the last one in the notified map.
     */
    public void putAllItems(int container, List<Item> list) {
        Map<String, Item> notified = new HashMap<>();

        for (final Item item : list) {
            storeItem(item, false);

            notified.put(item.getKey(), item);
        }

        notifyListeners(container, notified);
    }

    public void putStringValue(int container, String key, String value) {
        // Each put*Value helper builds an Item with the Item constructor overload that matches the
        // value's Java type, then goes through putItem.
        putItem(new Item(key, container, value));
    }

    public void putIntValue(int container, String key, int value) {
        putItem(new Item(key, container, value));
    }

    public void putBooleanValue(int container, String key, boolean value) {
        putItem(new Item(key, container, value));
    }
}
