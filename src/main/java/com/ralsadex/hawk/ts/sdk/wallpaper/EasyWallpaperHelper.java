package com.ralsadex.hawk.ts.sdk.wallpaper;

import android.content.Context;
import android.util.Log;

import com.ralsadex.hawk.common.Utils;
import com.ralsadex.hawk.common.WallpaperUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * The wallpaper rotation: the images of the app's assets folder "wallpaper", in name order. next
 * gives the current one and consume moves on to the next, wrapping round; the place is kept in
 * the theme preferences.
 */
public class EasyWallpaperHelper {

    private static final String TAG = "EasyWallpaperHelper";
    private static final String FOLDER = "wallpaper";
    private static final String KEY_INDEX = "easy_wallpaper_index";

    private final Context mContext;
    private String[] mNames;

    public EasyWallpaperHelper(Context context) {
        mContext = context;
    }

    private String[] names() {
        if (mNames == null) {
            try {
                String[] names = mContext.getAssets().list(FOLDER);
                mNames = names == null ? new String[0] : names;
                Arrays.sort(mNames);
            } catch (IOException e) {
                mNames = new String[0];
            }
        }
        return mNames;
    }

    private int index() {
        return mContext.getSharedPreferences("theme_sdk_key_file", Context.MODE_PRIVATE).getInt(KEY_INDEX, 0);
    }

    /** The current wallpaper, or null when there is none or it can't be read. */
    public WallpaperData next() {
        String[] names = names();
        if (names.length == 0) return null;
        String path = FOLDER + "/" + names[index() % names.length];
        InputStream in = null;
        try {
            in = mContext.getAssets().open(path);
            int[] size = WallpaperUtils.getWallpaperSize(in);
            Utils.closeSilently(in);
            return size == null ? null : new WallpaperData(mContext.getAssets().open(path), size);
        } catch (IOException e) {
            Log.w(TAG, "can't read " + path, e);
            Utils.closeSilently(in);
            return null;
        }
    }

    public void consume() {
        int count = names().length;
        int next = count == 0 ? 0 : (index() + 1) % count;
        mContext.getSharedPreferences("theme_sdk_key_file", Context.MODE_PRIVATE).edit().putInt(KEY_INDEX, next).commit();
    }

    /** Forgets the folder's list, which is read again on the next use. */
    public void close() {
        mNames = null;
    }
}
