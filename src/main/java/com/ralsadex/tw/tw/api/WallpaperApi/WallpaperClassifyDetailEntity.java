package com.ralsadex.tw.tw.api.WallpaperApi;

import java.util.List;

/**
 * One page of the wallpapers of a classify: the classify's total and name and the page's items.
 */
public class WallpaperClassifyDetailEntity {
    public WallpaperClassifyDetailListEntity data;

    public static class WallpaperClassifyDetailListEntity {
        public int count;
        public String name;
        public List<WallpaperClassifyDetail> list;

        public static class WallpaperClassifyDetail {
            public String id;
            public String thumbnailUrl;
        }
    }
}
