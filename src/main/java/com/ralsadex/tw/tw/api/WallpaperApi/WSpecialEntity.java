package com.ralsadex.tw.tw.api.WallpaperApi;

import java.util.List;

/**
 * One page of the specials (topics): the total and, per special, its id, name and first
 * wallpapers.
 */
public class WSpecialEntity {
    public WSpecialList data;

    public static class WSpecialList {
        public int count;
        public List<WSpecialItem> list;

        public static class WSpecialItem {
            public String id;
            public String name;
            public List<Wallpaper> wallpaper;

            public static class Wallpaper {
                public String id;
                public String thumbnailUrl;
            }
        }
    }
}
