package com.ralsadex.tw.tw.wallpaper.network;

/**
 * One wallpaper of a classify or special page: the detail record under the name the caches use.
 */
public class WallpaperItem extends WallpaperDetailInfo {
}
