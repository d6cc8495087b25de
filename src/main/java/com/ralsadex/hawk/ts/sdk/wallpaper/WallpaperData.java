package com.ralsadex.hawk.ts.sdk.wallpaper;

import java.io.InputStream;

/**
 * A wallpaper to set: its image stream, which the taker closes, and its {width, height}.
 */
public class WallpaperData {

    public final InputStream stream;
    public final int[] size;

    public WallpaperData(InputStream stream, int[] size) {
        this.stream = stream;
        this.size = size;
    }
}
