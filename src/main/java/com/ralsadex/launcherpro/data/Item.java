/*
 * Holds one immutable entry of the item store. The three public constructors pick the type tag
 * from the Java type of the value, and ItemDao turns entries into string rows and back by that
 * tag.
 */
package com.ralsadex.launcherpro.data;

/**
 * One value of the launcher's item store: a key in a container, with its type (0 = string,
 * 1 = int, 2 = boolean) and value.
 */
public class Item {
    public static final int TYPE_STRING = 0;
    public static final int TYPE_INT = 1;
    public static final int TYPE_BOOLEAN = 2;

    private final String key;
    private final int container;
    private final int type;
    private final Object value;

    public Item(String key, int container, String value) {
        this(key, container, TYPE_STRING, value);
    }

    public Item(String key, int container, int value) {
        this(key, container, TYPE_INT, value);
    }

    public Item(String key, int container, boolean value) {
        this(key, container, TYPE_BOOLEAN, value);
    }

    /**
     * Every public constructor ends here, so the tag follows from which one was called: new
     * Item("k", 2, true) stores TYPE_BOOLEAN with a boxed Boolean.
     */
    private Item(String key, int container, int type, Object value) {
        this.key = key;
        this.container = container;
        this.type = type;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public int getContainer() {
        return container;
    }

    public int getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }
}
