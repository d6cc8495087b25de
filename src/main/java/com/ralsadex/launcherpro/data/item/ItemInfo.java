package com.ralsadex.launcherpro.data.item;

/**
 * An item of the launcher's model, known by its id.
 */
public class ItemInfo {
    public static final int NO_ID = -1;

    protected int id = NO_ID;

    public int getId() {
        return id;
    }

    /**
     * An item without an id is not in the model.
     */
    public boolean isInvalid() {
        return id == NO_ID;
    }
}
