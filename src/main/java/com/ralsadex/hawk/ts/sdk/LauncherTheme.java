/*
 * Supplies a launcher with themed icons, resources, colors and wallpapers from whichever theme is
 * active, and reacts to theme and wallpaper switch notifications from a content provider. The
 * constructor starts a background handler thread, registers two content observers and sets up the
 * optional color catcher. It then resolves the active theme from marker files named
 * "<name>-<key>-twn" and "<package>-<key>-twp" in the sdk theme directory. A theme switch queries
 * the provider on the worker thread and runs ThemeApplier; the main thread then rebuilds mTRes and
 * mIconResource, messages the caller's Handler.Callback, writes a result back to the provider and
 * prunes old theme copies. All getters read whatever the last preparation built, and shutdown
 * undoes the observers and the thread.
 */
package com.ralsadex.hawk.ts.sdk;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.UserHandle;
import android.text.TextUtils;
import android.util.Log;

import com.ralsadex.hawk.common.StringUtils;
import com.ralsadex.hawk.common.Utils;
import com.ralsadex.hawk.common.WallpaperUtils;
import com.ralsadex.hawk.contract.ThemeResultContract;
import com.ralsadex.hawk.contract.ThemeSwitchContract;
import com.ralsadex.hawk.contract.WallpaperDataContract;
import com.ralsadex.hawk.contract.WallpaperResultContract;
import com.ralsadex.hawk.contract.WallpaperSwitchContract;
import com.ralsadex.hawk.ts.config.ProjectConfig;
import com.ralsadex.hawk.ts.sdk.wallpaper.EasyWallpaperHelper;
import com.ralsadex.hawk.ts.sdk.wallpaper.WallpaperData;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import junit.framework.Assert;

/**
 * mTRes and mIconResource are replaced as a pair on each preparation, so values read before a
 * MSG_THEME_DATA_SWITCH callback still reflect the previous theme.
 */
public class LauncherTheme implements ILauncherTheme {

    private static final String TAG = "LauncherTheme";

    /**
     * The host app's context, used for the files directory, content resolver, resources and
     * package name; mTSContext goes to ThemeApplier, the icon filter, app-type lookup and the
     * wallpaper data URI.
     */
    private Context mLContext;//本地
    private Context mTSContext;

    private ContentObserver mWallpaperSwitchObserver;
    private ContentObserver mThemeSwitchObserver;

    /**
     * Runs on the host's main looper; resource rebuilds are posted here, while file and provider
     * work is posted to mWorkHandler on the background thread.
     */
    private Handler mMainHandler;
    private Handler mWorkHandler;
    private HandlerThread mHandlerThread;

    /**
     * Message codes handed to mCallback; each one is delivered synchronously on the thread that
     * calls the matching send method, not through a Handler queue.
     */
    public static final int MSG_THEME_DATA_SWITCH = 1;
    public static final int MSG_THEME_WALLPAPER_SWITCH = 2;
    public static final int MSG_WALLPAPER_SWITCH = 3;

    private Handler.Callback mCallback;

    private ColorCatcherHelper mColorCatcherHelper;

    private IconFilterHelper mIconFilterHelper;

    /**
     * Built as a pair by prepareThemeResources: either the color catcher classes or
     * DefaultThemeResources with a DefaultIconResource wrapping it.
     */
    private ThemeResources mTRes;
    private IconResource mIconResource;
    /**
     * theme[0] from the last preparation, passed to ThemeApplier.apply as the currently applied
     * theme.
     */
    private String mCurThemeName;
    /**
     * Second path segment of the last wallpaper switch URI; getApplyWallpaper reads it and stays
     * null until the first switch arrives.
     */
    private String mWallpaperPath;

    /**
     * Order matters: the work thread must run before the theme observer binds to mWorkHandler,
     * mMainHandler must exist before the wallpaper observer and color catcher use it, and
     * initColorCatcher must run before prepareTheme because ColorCatcherThemeResources receives
     * mColorCatcherHelper.
     */
    public LauncherTheme(final Context lc, Context tsc, Handler.Callback cb) {
        Log.w(TAG, "LauncherTheme this = " + this);
        this.mLContext = lc;
        this.mTSContext = tsc;

        // The field is declared near the end of the class and is still null at this point, so the
        // helper is always created here.
        if (mEasyWallpaperHelper == null) {
            mEasyWallpaperHelper = new EasyWallpaperHelper(mLContext);
        }

        mIconFilterHelper = new IconFilterHelper(lc, tsc);

        // Background priority keeps provider queries, theme application and file pruning from
        // competing with UI work.
        mHandlerThread = new HandlerThread("LauncherTheme", android.os.Process.THREAD_PRIORITY_BACKGROUND);
        mHandlerThread.start();
        mWorkHandler = new Handler(mHandlerThread.getLooper());

        mCallback = cb;
        mMainHandler = new Handler(lc.getMainLooper());
        initThemeObservers(lc, tsc);

        prepareTheme(lc, tsc);
    }

    /**
     * Both observers watch URIs built from the host package name; the color catcher is set up last
     * because its listener posts to mMainHandler.
     */
    private void initThemeObservers(Context lc, Context tsc) {
        ContentResolver resolver = lc.getContentResolver();

        registerThemeObserver(lc, resolver);

        registerWallpaperObserver(lc, resolver);

        initColorCatcher(lc);
    }

    /**
     * Only when ProjectConfig.enableColorCatcher() is true; otherwise mColorCatcherHelper stays
     * null, which is harmless because prepareThemeResources checks the same flag before building
     * color catcher resources.
     */
    private void initColorCatcher(final Context c) {
        if (ProjectConfig.enableColorCatcher()) {
            mColorCatcherHelper = new ColorCatcherHelper(c, mMainHandler);
            mColorCatcherHelper.setListener(new ColorCatcherHelper.ColorCatcherListener() {
                @Override
                public void onUsing() {
                    // A wallpaper switch is signalled only while the tip file exists, that is,
                    // while color catcher mode is in effect.
                    if (isUsingColorCatcherTheme(c)) {
                        sendThemeWallpaperSwitch();
                    }
                }

                @Override
                public void onReset() {
                    Log.w(TAG, "color catcher onReset");
                    // The tip file is (re)created first; only if that succeeds is mCurThemeName
                    // re-applied through ThemeApplier on the worker thread.
                    File tip = getColorCatcherFileTip(mLContext);
                    if (ThemeUtils.createFile(tip)) {
                        applyCurrentTheme();
                    }
                }

                @Override
                public void onChange(final boolean disablePreview) {
                    Log.w(TAG, "color catcher onChange");
                    // The tip file must exist before applyTheme so that prepareThemeResources
                    // chooses the color catcher resources; if creation fails nothing is rebuilt.
                    boolean result = ThemeUtils.createFile(getColorCatcherFileTip(c));
                    Log.w(TAG, "color catcher onChange success = " + result);
                    if (result) {
                        // The rebuild happens at once on the listener's thread, while the
                        // ThemeApplier record below is written later on the worker thread.
                        applyTheme(disablePreview);

                        mWorkHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                String colorCatcherType = "com.tct.colorcatcher_tip";
                                // Uses ThemeApplier's three-argument apply with the fixed type
                                // string above; its result is ignored.
                                ThemeApplier.apply(c, mTSContext, colorCatcherType);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Bound to the main handler; the two-argument onChange receives the actual changed URI, which
     * may be a descendant because descendants are included at registration.
     */
    private void registerWallpaperObserver(final Context lc, ContentResolver resolver) {
        final Uri uri = WallpaperSwitchContract.getUri(lc.getPackageName());
        mWallpaperSwitchObserver = new ContentObserver(mMainHandler) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                // The inner uri parameter shadows the outer one. For a changed URI whose path is
                // /a/b, mWorkHandler is not involved and mWallpaperPath becomes "b"; a URI with
                // fewer than two segments throws here.
                mWallpaperPath = uri.getPathSegments().get(1);
                sendWallpaperSwitch();
            }
        };
        resolver.registerContentObserver(uri, true, mWallpaperSwitchObserver);
    }

    private void registerThemeObserver(final Context lc, final ContentResolver resolver) {
        final Uri uri = ThemeSwitchContract.getUri(lc.getPackageName());
        // Bound to the worker handler so the provider query and ThemeApplier run off the main
        // thread; the registered uri, not the notified one, is what gets queried.
        mThemeSwitchObserver = new ContentObserver(mWorkHandler) {
            @Override
            public void onChange(boolean selfChange) {
                applyQueriedTheme(resolver, uri);
            }
        };
        Log.w(TAG, "uri = " + uri);
        resolver.registerContentObserver(uri, true, mThemeSwitchObserver);
    }

    /**
     * Re-applies the current theme using "app_internal" as the file path, a null md5 and the host
     * package name; success rebuilds with repair on, failure reports result 1.
     */
    private void applyCurrentTheme() {
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                final String packageName = mLContext.getPackageName();
                ApplyResult result = ThemeApplier.apply(mLContext, mTSContext, mCurThemeName, "app_internal", null, packageName);
                Log.w(TAG, "result = " + result);
                if (result.success) {
                    applyThemeWithReset();
                } else {
                    reportApplyFailed();
                }
            }
        });
    }

    /**
     * Expects exactly one row, read by column index in the projection order; zero or several rows,
     * or a null cursor, end the switch silently after closing the cursor.
     */
    private void applyQueriedTheme(final ContentResolver resolver, final Uri uri) {
        Cursor c = resolver.query(uri, new String[]{"filePath", "md5", "packageName", "theme_type"}, null, null, null);
        if (c == null || c.getCount() != 1) { Utils.closeSilently(c); return; }
        c.moveToNext();
        String filePath = c.getString(0);
        String md5 = c.getString(1);
        String packageName = c.getString(2);
        int themeType = c.getInt(3);
        Log.w(TAG, "filePath = " + filePath + ",md5 = " + md5 + ",packageName = " + packageName + ",themeType = " + themeType);
        c.close();
        // Only theme_type 0 is handled here; any other type leaves the current theme untouched and
        // reports nothing.
        if (themeType != 0) return;
        ApplyResult result = ThemeApplier.apply(mLContext, mTSContext, mCurThemeName, filePath, md5, packageName);
        Log.w(TAG, "result = " + result);

        // With success and the colorCatcher flag set, or with success while the tip file still
        // exists, the tip is deleted so the new theme replaces color catcher mode. A plain success
        // with no tip rebuilds with disablePreview and repair both true.
        if (result.success && result.colorCatcher) {
            clearColorCatcherAndApply();
        } else if (result.success && isUsingColorCatcherTheme(mLContext)) {
            clearColorCatcherAndApply();
        } else if (result.success) {
            applyThemeWithReset();
        } else {
            reportApplyFailed();
        }
    }

    /**
     * Writes result 1 with theme_type 0 to the result URI; exceptions from update are swallowed,
     * so a failed report cannot kill the worker thread.
     */
    private void reportApplyFailed() {
        Uri uri_result = ThemeResultContract.getUri(mLContext.getPackageName());
        ContentValues values = new ContentValues();
        values.put("result", 1);
        values.put("theme_type", 0);
        try {
            mLContext.getContentResolver().update(uri_result, values, null, null);
        } catch (Exception e) {

        }
    }

    /**
     * Deleting the tip before reapplying makes prepareThemeResources choose DefaultThemeResources;
     * both steps run together on the main thread.
     */
    private void clearColorCatcherAndApply() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                getColorCatcherFileTip(mLContext).delete();
                reapplyCurrentTheme();
            }
        });
    }

    /**
     * Passes disablePreview and repair as true; these only affect the outcome if the tip file
     * still exists and color catcher resources are built.
     */
    private void applyThemeWithReset() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                applyThemeWithOptions(true, true);
            }
        });
    }

    /**
     * Constructor path: no preview suppression and no repair.
     */
    private void prepareTheme(Context lc, Context tsc) {
        prepareThemeNoReset(lc, tsc, false);
    }

    private void prepareThemeNoReset(Context lc, Context tsc, boolean disablePreview) {
        prepareThemeResources(lc, tsc, disablePreview, false);
    }

    /**
     * theme[0] equal to "app_internal" uses the host package's own resources; any other name uses
     * the copied theme file in the theme directory together with the package name in theme[1].
     */
    private void prepareThemeResources(Context lc, Context tsc, boolean disablePreview, boolean repair) {
        String[] theme = resolveCurrentTheme();

        Log.w(TAG, "applyThemeNameAndPackageName[0] = " + theme[0] + ",applyThemeNameAndPackageName[1] = " + theme[1]);

        DefaultThemeResources resources = null;
        if (StringUtils.equals(theme[0], "app_internal")) {
            resources = new DefaultThemeResources(lc, lc.getPackageName());
        } else {
            File file = getAppThemeCopyFile(lc, theme[0]);
            resources = new DefaultThemeResources(lc, file.getAbsolutePath(), theme[1]);
        }
        // Updated even when color catcher resources are chosen below, so the next ThemeApplier
        // call still knows the underlying theme.
        mCurThemeName = theme[0];

        // The DefaultThemeResources built above is discarded in this branch; color catcher mode
        // depends only on the project flag and the tip file.
        if (ProjectConfig.enableColorCatcher()
                && isUsingColorCatcherTheme(lc)) {
            mTRes = new ColorCatcherThemeResources(lc, mColorCatcherHelper, disablePreview, repair);
            mIconResource = new ColorCatcherIconResource(lc, mColorCatcherHelper);
        } else {
            mTRes = resources;
            mIconResource = new DefaultIconResource(resources, lc, tsc, mIconFilterHelper);
        }
    }

    private void reapplyCurrentTheme() {
        applyTheme(false);
    }

    private void applyTheme(boolean disablePreview) {
        applyThemeWithOptions(disablePreview, false);
    }

    /**
     * Resources are rebuilt first so that the callbacks in refreshThemeState see the new mTRes;
     * pruning is queued afterwards on the worker thread.
     */
    private void applyThemeWithOptions(boolean disablePreview, boolean repair) {
        prepareThemeResources(mLContext, mTSContext, disablePreview, repair);
        refreshThemeState();
        cleanupOldThemeFiles();
    }

    /**
     * With -twn markers for keys 3, 7 and 9, the whitelist keeps suffixes -9-twp, -7-twp, -9-twn
     * and -7-twn. The copied theme files named after the key 9 and key 7 themes are also kept, and
     * every other file in the directory, including key 3's markers and copy, is deleted.
     */
    private void cleanupOldThemeFiles() {
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                File appThemeCopyDir = getApplyThemeCopyDir(mLContext);
                File[] themeNameFiles = appThemeCopyDir.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String filename) {
                        return filename.endsWith("-twn");
                    }
                });
                // Fewer than three name markers means at most two themes are present, which the
                // whitelist would keep anyway.
                if (themeNameFiles == null || themeNameFiles.length < 3) return;

                int[] keys = new int[themeNameFiles.length];
                for (int i = 0; i < keys.length; i++) {
                    // Field 1 of the dash split is the key, so "alpha-3-twn" gives 3; this relies
                    // on the name part containing no '-'.
                    keys[i] = Integer.parseInt(themeNameFiles[i].getName().split("-")[1]);
                }
                Arrays.sort(keys);

                // keep the files of the two newest keys
                ArrayList<String> whitelist = new ArrayList<>(4);
                int last = keys.length - 1;
                whitelist.add("-" + keys[last] + "-twp");
                whitelist.add("-" + keys[last - 1] + "-twp");
                whitelist.add("-" + keys[last] + "-twn");
                whitelist.add("-" + keys[last - 1] + "-twn");

                ArrayList<String> themeNames = new ArrayList<>(2);
                String name1 = findThemeNameForKey(appThemeCopyDir, keys[last]);
                if (name1 != null)
                    themeNames.add(name1);
                String name2 = findThemeNameForKey(appThemeCopyDir, keys[last - 1]);
                if (name2 != null)
                    themeNames.add(name2);

                // Lists the whole directory, so the copied theme files, which have no suffix, are
                // checked against themeNames.
                File[] allFiles = appThemeCopyDir.listFiles();
                for (File file : allFiles) {
                    final String fileName = file.getName();
                    if (!endsWithAny(fileName, whitelist) && !themeNames.contains(fileName)) {
                        file.delete();
                    }
                }
            }
        });
    }

    /**
     * Suffix match against every whitelist entry; an empty list matches nothing.
     */
    private boolean endsWithAny(String s, ArrayList<String> whitelist) {
        for (String end : whitelist) {
            if (s.endsWith(end))
                return true;
        }
        return false;
    }

    /**
     * Returns the name only when exactly one file ends in "-<key>-twn". For "alpha-5-twn" and key
     * 5, the suffix "-5-twn" has 6 characters and 11 − 6 = 5 gives "alpha"; the leading dash stops
     * key 5 from matching "alpha-15-twn".
     */
    private String findThemeNameForKey(File folder, int key) {
        final String fixed = "-" + key + "-twn";
        File[] files = folder.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.endsWith(fixed);
            }
        });
        String s = null;
        if (files != null && files.length == 1) {
            String nameFile = files[0].getName();
            int end = nameFile.length() - fixed.length();
            s = nameFile.substring(0, end);
        }
        return s;
    }

    /**
     * Both callback messages are delivered synchronously before success (result 0, theme_type 0)
     * is written to the provider on the worker thread, with update exceptions ignored.
     */
    private void refreshThemeState() {
        sendThemeDataSwitch();

        sendThemeWallpaperSwitch();

        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                Uri uri_result = ThemeResultContract.getUri(mLContext.getPackageName());
                ContentValues values = new ContentValues();
                values.put("result", 0);
                values.put("theme_type", 0);
                try {
                    mLContext.getContentResolver().update(uri_result, values, null, null);
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * The Message is built fresh and passed straight to the callback rather than sent through a
     * Handler.
     */
    private void sendThemeDataSwitch() {
        Message message = new Message();
        message.what = MSG_THEME_DATA_SWITCH;
        mCallback.handleMessage(message);
    }

    private void sendThemeWallpaperSwitch() {
        Message message = new Message();
        message.what = MSG_THEME_WALLPAPER_SWITCH;
        mCallback.handleMessage(message);
    }

    private void sendWallpaperSwitch() {
        Message message = new Message();
        message.what = MSG_WALLPAPER_SWITCH;
        mCallback.handleMessage(message);
    }

    /**
     * The tip file's existence is the only persistent flag for color catcher mode; it lives under
     * the files directory, so it survives restarts.
     */
    public static boolean isUsingColorCatcherTheme(Context context) {
        return getColorCatcherFileTip(context).exists();
    }

    public static File getColorCatcherFileTip(Context context) {
        return new File(getSdkDir(context), "colorCatcher/" + "color_catcher_tip");
    }

    /**
     * A theme in use is recorded by two empty-named markers sharing a key, "<theme>-<key>-twn" and
     * "<package>-<key>-twp", next to the copied theme file named just <theme>.
     */
    public static File getThemeNameFileTip(Context context, String themeName, int key) {
        return new File(getSdkDir(context), "theme/" + themeName + "-" + key + "-twn");
    }

    public static File getThemePackageNameFileTip(Context context, String packageName, int key) {
        return new File(getSdkDir(context), "theme/" + packageName + "-" + key + "-twp");
    }

    private static final String TYPE_THEME_KEY_FILE = "theme_sdk_key_file";

    /**
     * Takes the stored next key (default 1) and raises it past the largest key on disk. For
     * example, with 4 stored and 6 on disk the result is 7 and 8 is stored. If the synchronous
     * commit fails, 0 is returned instead.
     */
    public static int getKey(Context context) {
        SharedPreferences sp = context.getSharedPreferences(TYPE_THEME_KEY_FILE, Context.MODE_PRIVATE);
        int key = sp.getInt("key", 1);
        int maxKey = findMaxThemeKey(context);
        Log.w(TAG, "key = " + key + ",maxKey = " + maxKey);
        key = Math.max(key, maxKey + 1);
        boolean result = sp.edit().putInt("key", key + 1).commit();
        Log.w(TAG, "key = " + key + ",success = " + result);
        if (!result) {
            key = 0;
        }
        return key;
    }

    public static File getAppThemeCopyFile(Context context, String themeName) {
        return new File(getApplyThemeCopyDir(context), themeName);
    }

    public static File getApplyThemeCopyDir(Context context) {
        return new File(getSdkDir(context), "theme");
    }

    public static File getIconFilterCacheDir(Context context) {
        return new File(getSdkDir(context), "IconFilter");
    }

    /**
     * Root of all sdk files: <filesDir>/theme_sdk_dir, holding the theme, colorCatcher and
     * IconFilter subdirectories.
     */
    public static File getSdkDir(Context context) {
        return new File(context.getFilesDir(), "theme_sdk_dir");
    }

    /**
     * @return [0]:theme name [1]:theme pkg name
     */
    private String[] resolveCurrentTheme() {
        File appThemeCopyDir = getApplyThemeCopyDir(mLContext);
        final String fixed = "-twn";
        // The number of -twn markers picks the path: none or a missing directory gives the host's
        // internal theme, one is checked alone, and more are checked newest key first.
        File[] files = appThemeCopyDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File file, String fileName) {
                return fileName.endsWith(fixed);
            }
        });
        boolean empty = files == null || files.length == 0;
        if (empty) {
            return defaultThemeInfo();
        } else if (files.length == 1) {
            return resolveSingleTheme(appThemeCopyDir, files);
        } else {
            return resolveMultipleThemes(appThemeCopyDir, files);
        }
    }

    /**
     * Returns 0 when the folder is missing or holds no match, so an empty directory gives maxKey 0
     * and getKey starts at 1 or more.
     */
    private static int findMaxKey(File folder, final String fixed) {
        File[] files = folder.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File file, String fileName) {
                return fileName.endsWith(fixed);
            }
        });
        if (files == null) return 0;
        if (files.length == 0) return 0;
        int[] keys = new int[files.length];
        for (int i = 0; i < keys.length; i++) {
            keys[i] = Integer.parseInt(files[i].getName().split("-")[1]);
        }
        Arrays.sort(keys);
        return keys[keys.length - 1];
    }

    /**
     * Takes the larger of both marker kinds, so a pair where only one marker was written still
     * pushes the next key past it.
     */
    private static int findMaxThemeKey(Context context) {
        File appThemeCopyDir = getApplyThemeCopyDir(context);
        int maxKey1 = findMaxKey(appThemeCopyDir, "-twn");
        int maxKey2 = findMaxKey(appThemeCopyDir, "-twp");
        Log.w(TAG, "nMaxKey = " + maxKey1 + ",pMaxKey = " + maxKey2);
        return Math.max(maxKey1, maxKey2);
    }

    private String[] defaultThemeInfo() {
        return new String[]{"app_internal", mLContext.getPackageName()};
    }

    /**
     * Field 0 of the split is the theme name and field 1 the key, for example "alpha-3-twn" gives
     * "alpha" and "3".
     */
    private String[] resolveSingleTheme(File appThemeCopyDir, File[] files) {
        String[] a;
        final String name = files[0].getName();
        final String[] split = name.split("-");
        final String themeName = split[0];
        final String key = split[1];
        Log.w(TAG, "name = " + themeName + ",key = " + key);

        String packageName = findPackageNameForKey(appThemeCopyDir, key);
        if (packageName == null) {
            //没有保存包名，说明保存包名失败，则认为使用sdk前默认无主题
            files[0].delete();
            getAppThemeCopyFile(mLContext, themeName).delete();
            a = defaultThemeInfo();
        } else if (themeName.equals("app_internal")) {
            // An "app_internal" record must carry the host package; junit's assertTrue throws
            // AssertionFailedError otherwise.
            Assert.assertTrue("packageName = " + packageName + ":" + mLContext.getPackageName(), packageName.equals(mLContext.getPackageName()));
            a = defaultThemeInfo();
        } else if (!getAppThemeCopyFile(mLContext, themeName).exists()) {
            //主题沙盒复制失败
            files[0].delete();
            // The package marker is removed too, so the next resolution sees neither marker for
            // this key.
            getThemePackageNameFileTip(mLContext, packageName, Integer.parseInt(key)).delete();
            a = defaultThemeInfo();
        } else {
            a = new String[]{themeName, packageName};
        }
        return a;
    }

    /**
     * Only the two newest keys are examined; older records are left to cleanupOldThemeFiles. With
     * keys 4 and 9, if 9 has a -twn marker but no -twp, its marker and copy are deleted and key 4
     * is tried before falling back to the default.
     */
    private String[] resolveMultipleThemes(File appThemeCopyDir, File[] files) {
        String[] a = null;
        int key1;
        int key2;
        String themeName;
        int[] keys = new int[files.length];
        // Callers reach this only with more than one -twn marker.
        Assert.assertTrue("size = " + keys.length, keys.length > 1);
        for (int i = 0; i < keys.length; i++) {
            keys[i] = Integer.parseInt(files[i].getName().split("-")[1]);
        }
        Arrays.sort(keys);

        Context c = mLContext;
        key1 = keys[keys.length - 1];
        String maxKey = Integer.toString(key1);
        String packageName = findPackageNameForKey(appThemeCopyDir, maxKey);
        Log.w(TAG, "1 maxKey = " + key1 + ",packageName = " + packageName);
        if (packageName != null) {
            themeName = findThemeNameForKey(appThemeCopyDir, key1);
            if (themeName != null) {
                a = validateThemeEntry(c, key1, packageName, themeName);
                if (a != null) return a;
            } else {
                // A package marker without a matching name marker is removed so that key no longer
                // looks valid.
                deleteThemePackageTip(c, key1, packageName);
            }
        } else {
            deleteThemeFiles(appThemeCopyDir, c, key1);
        }

        key2 = keys[keys.length - 2];
        maxKey = Integer.toString(key2);
        packageName = findPackageNameForKey(appThemeCopyDir, maxKey);
        Log.w(TAG, "2 maxKey = " + key2 + ",packageName = " + packageName);
        if (packageName != null) {
            themeName = findThemeNameForKey(appThemeCopyDir, key2);
            if (themeName != null) {
                a = validateThemeEntry(c, key2, packageName, themeName);
                if (a != null) return a;
            } else {
                deleteThemePackageTip(c, key2, packageName);
            }
        } else {
            deleteThemeFiles(appThemeCopyDir, c, key2);
        }

        return defaultThemeInfo();
    }

    /**
     * Returns null only when the copied theme file is missing, after deleting both markers, which
     * tells the caller to try the next key; "app_internal" returns the default pair.
     */
    private String[] validateThemeEntry(Context c, int key, String packageName, String themeName) {
        String[] a;
        if (themeName.equals("app_internal")) {
            Assert.assertTrue("packageName = " + packageName + ":" + c.getPackageName(), packageName.equals(c.getPackageName()));
            a = defaultThemeInfo();
        } else if (!getAppThemeCopyFile(c, themeName).exists()) {
            //主题沙盒复制失败
            deleteThemeEntry(c, key, packageName, themeName);
            a = null;
        } else {
            a = new String[]{themeName, packageName};
        }
        return a;
    }

    private void deleteThemePackageTip(Context c, int key, String packageName) {
        getThemePackageNameFileTip(c, packageName, key).delete();
    }

    private void deleteThemeEntry(Context c, int key, String packageName, String themeName) {
        getThemeNameFileTip(c, themeName, key).delete();
        deleteThemePackageTip(c, key, packageName);
    }

    /**
     * Used when a key has no package marker: removes the name marker and the copied file it names,
     * if exactly one name marker exists for the key.
     */
    private void deleteThemeFiles(File appThemeCopyDir, Context c, int key1) {
        String name1 = findThemeNameForKey(appThemeCopyDir, key1);
        if (name1 != null) {
            getThemeNameFileTip(c, name1, key1).delete();
            getAppThemeCopyFile(c, name1).delete();
        }
    }

    /**
     * Same suffix rule as findThemeNameForKey but for -twp markers, with the key already a string;
     * zero or several matches give null.
     */
    private String findPackageNameForKey(File folder, String maxKey) {
        final String fixed = "-" + maxKey + "-twp";
        File[] files = folder.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.endsWith(fixed);
            }
        });
        String s = null;
        if (files != null && files.length == 1) {
            String nameFile = files[0].getName();
            int end = nameFile.length() - fixed.length();
            s = nameFile.substring(0, end);
        }
        return s;
    }

    /**
     * True only when the project handles the system theme and the current resources report
     * default; icon getters then skip mIconResource and only badge the input.
     */
    private boolean isSystemThemeHandled() {
        return ProjectConfig.handlerSystemTheme()
                && isDefaultThemeApply();
    }

    private UserHandle getCurrentUserHandle() {
        // myUserHandle needs API 17; below that null is returned, which badgeIcon never passes on
        // because those levels are also below API 21.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? android.os.Process.myUserHandle() : null;
    }

    private Drawable badgeIcon(Drawable icon, UserHandle user) {
        // getUserBadgedIcon needs API 21; on older levels the icon is returned unchanged.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? mLContext.getPackageManager().getUserBadgedIcon(icon, user) : icon;
    }

    @Override
    public Drawable getDrawableIcon(Drawable icon) {
        // The shorter overloads fill in the current user, and a null icon gives null before any
        // theme check.
        return icon == null ? null : getDrawableIcon(icon, getCurrentUserHandle());
    }

    @Override
    public Drawable getDrawableIcon(Drawable icon, UserHandle user) {
        if (icon == null) return null;
        return isSystemThemeHandled()
                ? badgeIcon(icon, user)
                : badgeIcon(mIconResource.process(icon), user);
    }

    @Override
    public Drawable getDrawableIcon(Bitmap bitmapIcon) {
        // Bitmap overloads also reject recycled bitmaps; on the system-theme path the bitmap is
        // wrapped in a BitmapDrawable with the host's resources.
        if (bitmapIcon == null || bitmapIcon.isRecycled()) return null;
        return getDrawableIcon(bitmapIcon, getCurrentUserHandle());
    }

    @Override
    public Drawable getDrawableIcon(Bitmap bitmapIcon, UserHandle user) {
        if (bitmapIcon == null || bitmapIcon.isRecycled()) return null;
        return isSystemThemeHandled()
                ? badgeIcon(new BitmapDrawable(mLContext.getResources(), bitmapIcon), user)
                : badgeIcon(mIconResource.process(bitmapIcon), user);
    }

    @Override
    public Drawable getDrawableIcon(Drawable defaultIcon, ComponentName componentName) {
        if (defaultIcon == null) return null;
        return getDrawableIcon(defaultIcon, componentName, getCurrentUserHandle());
    }

    @Override
    public Drawable getDrawableIcon(Drawable defaultIcon, ComponentName componentName, UserHandle user) {
        if (defaultIcon == null) return null;
        // The ComponentName is split into package and class names and forwarded to the string
        // overload, which does its own theme check and per-app lookup.
        return isSystemThemeHandled()
                ? badgeIcon(defaultIcon, user)
                : badgeIcon(getDrawableIcon(defaultIcon, componentName.getPackageName(), componentName.getClassName()), user);
    }

    @Override
    public Drawable getDrawableIcon(Bitmap bitmapIcon, ComponentName componentName) {
        if (bitmapIcon == null || bitmapIcon.isRecycled()) return null;
        return getDrawableIcon(bitmapIcon, componentName, getCurrentUserHandle());
    }

    @Override
    public Drawable getDrawableIcon(Bitmap bitmapIcon, ComponentName componentName, UserHandle user) {
        if (bitmapIcon == null || bitmapIcon.isRecycled()) return null;
        return isSystemThemeHandled()
                ? badgeIcon(new BitmapDrawable(mLContext.getResources(), bitmapIcon), user)
                : badgeIcon(getDrawableIcon(bitmapIcon, componentName.getPackageName(), componentName.getClassName()), user);
    }

    @Override
    public Drawable getDrawableIcon(Drawable defaultIcon, String packageName, String className) {
        if (defaultIcon == null) return null;
        return getDrawableIcon(defaultIcon, packageName, className, getCurrentUserHandle());
    }

    @Override
    public Drawable getDrawableIcon(Drawable defaultIcon, String packageName, String className, UserHandle user) {
        if (defaultIcon == null) return null;
        // mIconResource.process with package and class allows a per-app themed icon; the default
        // icon is what gets processed.
        return isSystemThemeHandled()
                ? badgeIcon(defaultIcon, user)
                : badgeIcon(mIconResource.process(defaultIcon, packageName, className), user);
    }

    @Override
    public Drawable getDrawableIcon(Bitmap iconBitmap, String packageName, String className) {
        return (iconBitmap == null || iconBitmap.isRecycled()) ? null : getDrawableIcon(iconBitmap, packageName, className, getCurrentUserHandle());
    }

    @Override
    public Drawable getDrawableIcon(Bitmap iconBitmap, String packageName, String className, UserHandle user) {
        if (iconBitmap == null || iconBitmap.isRecycled()) return null;
        return isSystemThemeHandled()
                ? badgeIcon(new BitmapDrawable(mLContext.getResources(), iconBitmap), user)
                : badgeIcon(mIconResource.process(iconBitmap, packageName, className), user);
    }

    @Override
    public Bitmap getBitmapIcon(Drawable icon) {
        return icon == null ? null : getBitmapIcon(icon, getCurrentUserHandle());
    }

    @Override
    public Bitmap getBitmapIcon(Drawable icon, UserHandle user) {
        if (icon == null) return null;
        // Bitmap getters use the same selection as the Drawable ones and convert the final badged
        // drawable with ThemeUtils.drawableToBitmap.
        return isSystemThemeHandled()
                ? ThemeUtils.drawableToBitmap(badgeIcon(icon, user))
                : ThemeUtils.drawableToBitmap(badgeIcon(mIconResource.process(icon), user));
    }

    @Override
    public Bitmap getBitmapIcon(Bitmap bitmapIcon) {
        return (bitmapIcon == null || bitmapIcon.isRecycled()) ? null : getBitmapIcon(bitmapIcon, getCurrentUserHandle());
    }

    @Override
    public Bitmap getBitmapIcon(Bitmap bitmapIcon, UserHandle user) {
        return (bitmapIcon == null || bitmapIcon.isRecycled()) ? null
                : isSystemThemeHandled()
                ? ThemeUtils.drawableToBitmap(badgeIcon(new BitmapDrawable(mLContext.getResources(), bitmapIcon), user))
                : ThemeUtils.drawableToBitmap(badgeIcon(mIconResource.process(bitmapIcon), user));
    }

    @Override
    public Bitmap getBitmapIcon(Drawable defaultIcon, ComponentName componentName) {
        return defaultIcon == null ? null : getBitmapIcon(defaultIcon, componentName, getCurrentUserHandle());
    }

    @Override
    public Bitmap getBitmapIcon(Drawable defaultIcon, ComponentName componentName, UserHandle user) {
        return defaultIcon == null ? null
                : isSystemThemeHandled()
                ? ThemeUtils.drawableToBitmap(badgeIcon(defaultIcon, user))
                : ThemeUtils.drawableToBitmap(badgeIcon(getDrawableIcon(defaultIcon, componentName.getPackageName(), componentName.getClassName()), user));
    }

    @Override
    public Bitmap getBitmapIcon(Bitmap iconBitmap, ComponentName componentName) {
        return (iconBitmap == null || iconBitmap.isRecycled()) ? null : getBitmapIcon(iconBitmap, componentName, getCurrentUserHandle());
    }

    @Override
    public Bitmap getBitmapIcon(Bitmap iconBitmap, ComponentName componentName, UserHandle user) {
        return (iconBitmap == null || iconBitmap.isRecycled()) ? null
                : isSystemThemeHandled()
                ? ThemeUtils.drawableToBitmap(badgeIcon(new BitmapDrawable(mLContext.getResources(), iconBitmap), user))
                : ThemeUtils.drawableToBitmap(badgeIcon(getDrawableIcon(iconBitmap, componentName.getPackageName(), componentName.getClassName()), user));
    }

    @Override
    public Bitmap getBitmapIcon(Drawable defaultIcon, String packageName, String className) {
        return defaultIcon == null ? null : getBitmapIcon(defaultIcon, packageName, className, getCurrentUserHandle());
    }

    @Override
    public Bitmap getBitmapIcon(Drawable defaultIcon, String packageName, String className, UserHandle user) {
        return defaultIcon == null ? null
                : isSystemThemeHandled()
                ? ThemeUtils.drawableToBitmap(badgeIcon(defaultIcon, user))
                : ThemeUtils.drawableToBitmap(badgeIcon(mIconResource.process(defaultIcon, packageName, className), user));
    }

    @Override
    public Bitmap getBitmapIcon(Bitmap iconBitmap, String packageName, String className) {
        return (iconBitmap == null || iconBitmap.isRecycled()) ? null : getBitmapIcon(iconBitmap, packageName, className, getCurrentUserHandle());
    }

    @Override
    public Bitmap getBitmapIcon(Bitmap iconBitmap, String packageName, String className, UserHandle user) {
        return (iconBitmap == null || iconBitmap.isRecycled()) ? null
                : isSystemThemeHandled()
                ? ThemeUtils.drawableToBitmap(badgeIcon(new BitmapDrawable(mLContext.getResources(), iconBitmap), user))
                : ThemeUtils.drawableToBitmap(badgeIcon(mIconResource.process(iconBitmap, packageName, className), user));
    }

    @Override
    public int[] getIconSize() {
        // Comes from whichever icon resource the last preparation built.
        return mIconResource.getIconSize();
    }

    @Override
    public Drawable getAllAppDrawableIcon() {
        Drawable result;
        // In color catcher mode the host's own drawable is looked up by name and colorized under
        // the "allAppIcon" key; a missing resource, id 0, gives null instead of falling back to
        // mTRes.
        if (isColorCatcherThemeApply()) {
            int resId = ThemeUtils.getResourceId(mLContext.getResources(), "tp_tcl_launcher_allapp", mLContext.getPackageName());
            if (resId != 0) {
                Bitmap src = BitmapFactory.decodeResource(mLContext.getResources(), resId);
                Bitmap dst = mColorCatcherHelper.colorize("allAppIcon", src);
                result = new BitmapDrawable(mLContext.getResources(), dst);
            } else {
                result = null;
            }
        } else {
            result = mTRes.getDrawable("tp_tcl_launcher_allapp");
        }
        return result;
    }

    @Override
    public Bitmap getAllAppBitmapIcon() {
        Bitmap result;
        // Same lookup as getAllAppDrawableIcon, but the colorized bitmap is returned directly.
        if (isColorCatcherThemeApply()) {
            int resId = ThemeUtils.getResourceId(mLContext.getResources(), "tp_tcl_launcher_allapp", mLContext.getPackageName());
            result = null;
            if (resId != 0) {
                Bitmap src = BitmapFactory.decodeResource(mLContext.getResources(), resId);
                result = mColorCatcherHelper.colorize("allAppIcon", src);
            }
        } else {
            result = mTRes.getBitmap("tp_tcl_launcher_allapp");
        }
        return result;
    }

    @Override
    public Drawable getFolderDrawableBg() {
        Drawable result;
        // Same color catcher path as the all-apps icon, using the folder background drawable and
        // the "foldBgIcon" key.
        if (isColorCatcherThemeApply()) {
            int resId = ThemeUtils.getResourceId(mLContext.getResources(), "tp_folder_bg", mLContext.getPackageName());
            if (resId != 0) {
                Bitmap src = BitmapFactory.decodeResource(mLContext.getResources(), resId);
                Bitmap dst = mColorCatcherHelper.colorize("foldBgIcon", src);
                result = new BitmapDrawable(mLContext.getResources(), dst);
            } else {
                result = null;
            }
        } else {
            result = mTRes.getDrawable("tp_folder_bg");
        }
        return result;
    }

    @Override
    public Bitmap getFolderBitmapBg() {
        Bitmap result;
        if (isColorCatcherThemeApply()) {
            int resId = ThemeUtils.getResourceId(mLContext.getResources(), "tp_folder_bg", mLContext.getPackageName());
            result = null;
            if (resId != 0) {
                Bitmap src = BitmapFactory.decodeResource(mLContext.getResources(), resId);
                result = mColorCatcherHelper.colorize("foldBgIcon", src);
            }
        } else {
            result = mTRes.getBitmap("tp_folder_bg");
        }
        return result;
    }

    @Override
    public int getFolderTopPadding() {
        // Folder metrics are read from mTRes by resource name, so in color catcher mode they come
        // from ColorCatcherThemeResources.
        return mTRes.getDimen("tp_folder_top_padding");
    }

    @Override
    public int getFolderLeftPadding() {
        return mTRes.getDimen("tp_folder_left_padding");
    }

    @Override
    public int getFolderBottomPadding() {
        return mTRes.getDimen("tp_folder_bottom_padding");
    }

    @Override
    public int getFolderRightPadding() {
        return mTRes.getDimen("tp_folder_right_padding");
    }

    @Override
    public int getFolderHorizontalSpacing() {
        return mTRes.getDimen("tp_folder_horizontal_spacing");
    }

    @Override
    public int getFolderContentColumnNum() {
        return mTRes.getInt("tp_folder_column_num");
    }

    @Override
    public int getFolderRowNum() {
        return mTRes.getInt("tp_folder_row_num");
    }

    @Override
    public int getFolderVerticalSpacing() {
        return mTRes.getDimen("tp_folder_vertical_spacing");
    }

    @Override
    public int getSearchBgColor() {
        return mTRes.getColor("tp_search_bg_color");
    }

    @Override
    public int getSearchBorderColor() {
        return mTRes.getColor("tp_search_border_color");
    }

    @Override
    public int getSearchCircularBeadSize() {
        return mTRes.getDimen("tp_search_circular_bead_size");
    }

    @Override
    public Drawable getSearchBarIcon() {
        return mTRes.getDrawable("tp_search_bar");
    }

    @Override
    public Drawable getSearchDelIcon() {
        return mTRes.getDrawable("tp_search_del");
    }

    @Override
    public Drawable getRadioIconOn() {
        return mTRes.getDrawable("tp_radio_icon_on");
    }

    @Override
    public Drawable getRadioIconOff() {
        return mTRes.getDrawable("tp_radio_icon_off");
    }

    @Override
    public Drawable getCheckboxIconOn() {
        return mTRes.getDrawable("tp_check_box_icon_on");
    }

    @Override
    public Drawable getCheckboxIconOff() {
        return mTRes.getDrawable("tp_check_box_icon_off");
    }

    @Override
    public Drawable getLauncherSettingDrawableIcon() {
        return mTRes.getDrawable("tp_tcl_launcher_setting");
    }

    @Override
    public Bitmap getLauncherSettingBitmapIcon() {
        return mTRes.getBitmap("tp_tcl_launcher_setting");
    }

    @Override
    public int getToggleButtonOnBgColor() {
        return mTRes.getColor("tp_toggle_btn_open_bg_color");
    }

    @Override
    public int getToggleButtonOffBgColor() {
        return mTRes.getColor("tp_toggle_btn_off_bg_color");
    }

    @Override
    public int getToggleButtonSpotColor() {
        return mTRes.getColor("tp_toggle_btn_spot_color");
    }

    @Override
    public int getToggleButtonOffBorderColor() {
        return mTRes.getColor("tp_toggle_btn_off_border_color");
    }

    @Override
    public Drawable getLoadingIcon() {
        return mTRes.getDrawable("tp_loading");
    }

    @Override
    public Drawable getMenuTW() {
        return mTRes.getDrawable("tp_tw");
    }

    @Override
    public Drawable getMenuWidget() {
        return mTRes.getDrawable("tp_lw");
    }

    @Override
    public Drawable getMenuSetting() {
        return mTRes.getDrawable("tp_ls");
    }

    @Override
    public InputStream getCurThemeWallpaper() {
        return mTRes.getWallpaper();
    }

    @Override
    public boolean setCurThemeWallpaper() {
        // The stream is opened twice: the first is consumed while measuring and then closed, and a
        // fresh one is opened to set the wallpaper. A null size or a null stream returns false.
        InputStream wallpaper = getCurThemeWallpaper();
        boolean result = false;
        if (wallpaper != null) {
            int[] size;
            try {
                size = WallpaperUtils.getWallpaperSize(wallpaper);
            } catch (Throwable e) {
                // Any Throwable from measuring closes the stream before being rethrown.
                Utils.closeSilently(wallpaper);
                throw e;
            }
            if (size == null) {
                Utils.closeSilently(wallpaper);
            } else {
                Utils.closeSilently(wallpaper);
                wallpaper = getCurThemeWallpaper();
                if (wallpaper != null) {
                    try {
                        // The lock screen flag comes from the current theme resources.
                        result = WallpaperUtils.setWallpaper(mLContext, wallpaper, size, isNeedLockScreenWallpaper());
                    } finally {
                        Utils.closeSilently(wallpaper);
                    }
                }
            }
        }
        return result;
    }

    @Override
    public String getAppType(ComponentName cn) {
        return getAppType(cn.getPackageName(), cn.getClassName());
    }

    @Override
    public String getAppType(String packageName, String className) {
        // Resolved through mTSContext, not the host context.
        return ThemeUtils.getAppType(mTSContext, packageName, className);
    }

    @Override
    public InputStream getApplyWallpaper() {
        String wallpaperPath = mWallpaperPath;
        // An empty or null path gives null; a system default path opens the system wallpaper; an
        // "assets/" prefix opens a host asset; anything else is treated as a key into the
        // wallpaper data provider.
        return TextUtils.isEmpty(wallpaperPath) ? null
                : Utils.isSystemDefaultWallpaper(wallpaperPath) ? Utils.getSystemDefaultWallpaper(mLContext)
                : wallpaperPath.startsWith("assets/") ? openAssetWallpaper(wallpaperPath)
                : openProviderWallpaper(wallpaperPath);
    }

    /**
     * "assets/" has 7 characters, so "assets/a.jpg" opens "a.jpg"; an IOException is logged and
     * null returned.
     */
    private InputStream openAssetWallpaper(String wallpaperPath) {
        InputStream result = null;
        AssetManager assetManager = mLContext.getAssets();
        try {
            // strip the "assets/" prefix
            result = assetManager.open(wallpaperPath.substring(7, wallpaperPath.length()));
        } catch (IOException e) {
            Log.w(TAG, "error", e);
        }
        return result;
    }

    private InputStream openProviderWallpaper(String key) {
        // The key is appended as the last path segment of the data URI built from mTSContext;
        // FileNotFoundException gives null.
        Uri uri_data = WallpaperDataContract.getUri(mTSContext).buildUpon().appendPath(key).build();
        InputStream inputStream = null;
        try {
            inputStream = mLContext.getContentResolver().openInputStream(uri_data);
        } catch (FileNotFoundException e) {
            Log.w(TAG, "error", e);
            e.printStackTrace();
        }
        return inputStream;
    }

    @Override
    public void setApplyWallpaperResult(int value) {
        // Only 0 or 1 are accepted; the value is sent as the last path segment of a notifyChange
        // on the result URI rather than through update.
        Assert.assertTrue("error result value = " + value, value == 0 || value == 1);
        Uri uri = WallpaperResultContract.getUri(mLContext.getPackageName());
        uri = uri.buildUpon().appendPath(Integer.toString(value)).build();
        mLContext.getContentResolver().notifyChange(uri, null);
    }

    @Override
    public boolean isDefaultThemeApply() {
        return mTRes.isDefault();
    }

    @Override
    public boolean isColorCatcherThemeApply() {
        // Color catcher mode is detected by the type of the current resources, not by the tip
        // file, so it matches what the getters actually use.
        return mTRes instanceof ColorCatcherThemeResources;
    }

    @Override
    public boolean isNeedLockScreenWallpaper() {
        return mTRes.isNeedLockScreen();
    }

    @Override
    public boolean isCurThemeHasIconShadow() {
        // Always false regardless of theme.
        return false;
    }

    @Override
    public boolean isFolderParamsConfiged() {
        return mTRes.getBoolean("folder_configed");
    }

    @Override
    public void applyEmpty() {
        // Applies "app_internal_empty" on the worker thread; on success the tip file is cleared
        // and the theme rebuilt on the main thread, and on failure result 1 is reported.
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean success = ThemeApplier.apply(mLContext, mTSContext, mCurThemeName, "app_internal_empty", null, "app.package.name").success;
                if (success) {
                    clearColorCatcherAndApply();
                } else {
                    reportApplyFailed();
                }
            }
        });
    }

    @Override
    public void applyNextWallpaper(final WallpaperCallback callback) {
        // Runs on the worker thread, so callbacks arrive there. consume is called only after
        // onEmpty or onSuccess, not after onFailure, and the stream is closed in every case.
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                InputStream stream = null;
                try {
                    WallpaperData d = mEasyWallpaperHelper.next();
                    if (d == null) {
                        callback.onEmpty();
                        mEasyWallpaperHelper.consume();
                    } else {
                        stream = d.stream;
                        int[] size = d.size;
                        // Always sets the wallpaper without the lock screen, unlike
                        // setCurThemeWallpaper.
                        boolean success = WallpaperUtils.setWallpaper(mLContext, stream, size, false);
                        if (success) {
                            callback.onSuccess();
                            mEasyWallpaperHelper.consume();
                        } else {
                            callback.onFailure();
                        }
                    }
                } finally {
                    Utils.closeSilently(stream);
                }
            }
        });
    }

    @Override
    public boolean applyDefaultWallpaper() {
        // Runs synchronously on the caller's thread, unlike applyNextWallpaper.
        return WallpaperUtils.setWallpaperFromAssets(mLContext, "wallpaper/tp_wallpaper.jpg");
    }

    @Override
    public int getCurThemeIconLabelTextColor() {
        // A color of 0 is treated as unset and becomes white, so fully transparent black cannot be
        // requested through this resource.
        int color = mTRes.getColor("tp_icon_text_color");
        if (color == 0)
            color = Color.WHITE;
        return color;
    }

    @Override
    public int getCurThemeIconLabelTextColor(int defaultColor) {
        // Same rule as above, but 0 falls back to the caller's defaultColor.
        int color = mTRes.getColor("tp_icon_text_color");
        if (color == 0)
            color = defaultColor;
        return color;
    }

    /**
     * Package-private and created once in the constructor; closed in shutdown.
     */
    EasyWallpaperHelper mEasyWallpaperHelper;

    /**
     * Releases the helpers and unregisters both observers, then drops all queued runnables on both
     * handlers before quitting the thread, so pending applies or prunes never run; the instance is
     * unusable for switches afterwards.
     */
    public void shutdown() {
        Log.w(TAG, "shutdown");
        if (mColorCatcherHelper != null) {
            mColorCatcherHelper.release();
        }
        if (mEasyWallpaperHelper != null) {
            mEasyWallpaperHelper.close();
        }
        mLContext.getContentResolver().unregisterContentObserver(mWallpaperSwitchObserver);
        mLContext.getContentResolver().unregisterContentObserver(mThemeSwitchObserver);
        mIconFilterHelper.release();
        mWorkHandler.removeCallbacksAndMessages(null);
        mMainHandler.removeCallbacksAndMessages(null);
        mHandlerThread.quit();
    }
}
