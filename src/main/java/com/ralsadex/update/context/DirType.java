package com.ralsadex.update.context;

/**
 * The folders of the update SDK; each is named after its constant.
 */
public enum DirType {
    /** downloaded APKs */
    app_self(1),
    cache(2);

    private final int value;

    DirType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
