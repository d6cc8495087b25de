package com.android.gallery3d.util;

/**
 * Stand-in for the gallery's update helper (no jar is served): each update call returns the new
 * value and remembers whether it differed from the old one.
 */
public class UpdateHelper {

    private boolean mUpdated;

    public int update(int original, int update) {
        if (original != update) {
            mUpdated = true;
        }
        return update;
    }

    public <T> T update(T original, T update) {
        if (original == null ? update != null : !original.equals(update)) {
            mUpdated = true;
        }
        return update;
    }

    public boolean isUpdated() {
        return mUpdated;
    }
}
