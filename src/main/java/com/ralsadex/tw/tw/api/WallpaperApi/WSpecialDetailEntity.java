package com.ralsadex.tw.tw.api.WallpaperApi;

import java.util.List;

/**
 * One page of the wallpapers of a special (topic): the special's total and name and the page's
 * items.
 */
public class WSpecialDetailEntity {
    public WSpecialDetailListEntity data;

    public static class WSpecialDetailListEntity {
        public int count;
        public String name;
        public List<WallpaperDetail> list;

        public static class WallpaperDetail {
            public String id;
            public String thumbnailUrl;
        }
    }
}
