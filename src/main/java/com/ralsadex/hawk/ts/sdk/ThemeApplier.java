package com.ralsadex.hawk.ts.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.ralsadex.hawk.common.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Installs themes for LauncherTheme, which picks the newest installed one on its next prepare.
 * A theme is installed under a new key (LauncherTheme.getKey): its copy in the theme folder, then
 * the "&lt;name&gt;-&lt;key&gt;-twn" marker, then the "&lt;packageName&gt;-&lt;key&gt;-twp" marker.
 * Runs on the theme's worker thread.
 */
public class ThemeApplier {

    private static final String TAG = "ThemeApplier";

    /** The launcher's built-in theme; it has no copy. */
    static final String APP_INTERNAL = "app_internal";
    /** The empty theme, copied from the app's assets. */
    static final String APP_INTERNAL_EMPTY = "app_internal_empty";
    private static final String EMPTY_THEME_ASSET = "theme/" + APP_INTERNAL_EMPTY;

    private static final String KEY_APPLIED_TYPE = "applied_theme_type";

    /**
     * Installs a theme. filePath is the theme file, or APP_INTERNAL / APP_INTERNAL_EMPTY; a file
     * is named after its packageName and must match md5 when one is given. The result tells
     * whether the theme was installed, and whether it replaced the colour catcher.
     */
    public static ApplyResult apply(Context lc, Context tsc, String curThemeName, String filePath, String md5, String packageName) {
        Log.w(TAG, "apply " + filePath + " over " + curThemeName);
        ApplyResult result = new ApplyResult();
        boolean internal = APP_INTERNAL.equals(filePath) || APP_INTERNAL_EMPTY.equals(filePath);
        String name = internal ? filePath : packageName;
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(packageName)) return result;
        if (!APP_INTERNAL.equals(name) && !copy(lc, filePath, md5, LauncherTheme.getAppThemeCopyFile(lc, name))) {
            return result;
        }
        int key = LauncherTheme.getKey(lc);
        if (key == 0
                || !ThemeUtils.createFile(LauncherTheme.getThemeNameFileTip(lc, name, key))
                || !ThemeUtils.createFile(LauncherTheme.getThemePackageNameFileTip(lc, packageName, key))) {
            return result;
        }
        SharedPreferences prefs = prefs(lc);
        result.colorCatcher = prefs.contains(KEY_APPLIED_TYPE);
        prefs.edit().remove(KEY_APPLIED_TYPE).commit();
        result.success = true;
        return result;
    }

    /**
     * Records a theme type applied beside the installed themes (the colour catcher), so that the
     * next installed theme reports that it replaced it.
     */
    public static ApplyResult apply(Context lc, Context tsc, String type) {
        ApplyResult result = new ApplyResult();
        result.success = prefs(lc).edit().putString(KEY_APPLIED_TYPE, type).commit();
        return result;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("theme_sdk_key_file", Context.MODE_PRIVATE);
    }

    /** Copies through a temporary file, so a bad copy never replaces a good one. */
    private static boolean copy(Context lc, String filePath, String md5, File target) {
        File temp = new File(target.getPath() + ".tmp");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = APP_INTERNAL_EMPTY.equals(filePath) ? lc.getAssets().open(EMPTY_THEME_ASSET) : new FileInputStream(filePath);
            DigestInputStream digest = new DigestInputStream(in, MessageDigest.getInstance("MD5"));
            target.getParentFile().mkdirs();
            out = new FileOutputStream(temp);
            byte[] buffer = new byte[8192];
            for (int n; (n = digest.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            out.close();
            String actual = String.format("%032x", new BigInteger(1, digest.getMessageDigest().digest()));
            if (!TextUtils.isEmpty(md5) && !md5.equalsIgnoreCase(actual)) {
                Log.w(TAG, "md5 " + actual + " is not " + md5);
                return false;
            }
            return temp.renameTo(target);
        } catch (IOException | NoSuchAlgorithmException e) {
            Log.w(TAG, "can't copy " + filePath, e);
            return false;
        } finally {
            Utils.closeSilently(in);
            Utils.closeSilently(out);
            temp.delete();
        }
    }
}
