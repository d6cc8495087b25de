/*
 * Mutable holder of one wallpaper's id, name, position, URLs, checksum, author and type; mergeFrom
 * folds another item's values into this one.
 */
package com.ralsadex.tw.tw.wallpaper.network;

import com.android.gallery3d.util.UpdateHelper;

/**
 * Holder for one wallpaper's detail fields.
 */
public class WallpaperItem {
    public String name;
    public String md5;

    public int index;

    public String thumbnailUrl;
    public String wallpaperId;
    public String downloadUrl;
    public String previewUrl;
    public String author;
    public String type;

    public WallpaperItem() {
    }

    /**
     * Copies each field of info over this one through UpdateHelper. Returns true when any value
     * differed.
     */
    public boolean mergeFrom(WallpaperItem info) {
        // One helper serves all nine fields, so isUpdated reports a change in any of them; each
        // field is assigned from its own update result, so the order of these lines does not
        // matter.
        UpdateHelper merger = new UpdateHelper();
        index = merger.update(index, info.index);
        downloadUrl = merger.update(downloadUrl, info.downloadUrl);
        previewUrl = merger.update(previewUrl, info.previewUrl);
        type = merger.update(type, info.type);
        md5 = merger.update(md5, info.md5);
        thumbnailUrl = merger.update(thumbnailUrl, info.thumbnailUrl);
        author = merger.update(author, info.author);
        wallpaperId = merger.update(wallpaperId, info.wallpaperId);
        name = merger.update(name, info.name);
        return merger.isUpdated();
    }

}
