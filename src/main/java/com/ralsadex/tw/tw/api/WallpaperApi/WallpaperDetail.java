package com.ralsadex.tw.tw.api.WallpaperApi;

import java.util.List;

/**
 * The download details of the wallpapers asked for by id.
 */
public class WallpaperDetail {
    public WallpaperList data;

    public static class WallpaperList {
        public List<WallpaperBean> list;

        public static class WallpaperBean {
            public String id;
            public String url;
            public String previewUrl;
            public String md5;
            public String author;
            public String type;
        }
    }
}
