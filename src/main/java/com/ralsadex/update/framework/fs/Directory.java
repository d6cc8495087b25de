package com.ralsadex.update.framework.fs;

/**
 * A folder of a DirectoryContext: its name under the parent (the context's root when null), its
 * type, and for a cache folder how long its files live.
 */
public class Directory {

    private final String name;
    private final Directory parent;
    private int type;
    private boolean forCache;
    private long expiredTime;

    public Directory(String name, Directory parent) {
        this.name = name;
        this.parent = parent;
    }

    public String getName() {
        return name;
    }

    public Directory getParent() {
        return parent;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isForCache() {
        return forCache;
    }

    public void setForCache(boolean forCache) {
        this.forCache = forCache;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }
}
