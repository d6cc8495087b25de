package com.ralsadex.hawk.theme;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ralsadex.hawk.common.Utils;
import com.ralsadex.hawk.common.WallpaperUtils;
import com.ralsadex.hawk.ts.sdk.LauncherTheme;
import com.ralsadex.launcherpro.LauncherActivity;
import com.ralsadex.launcherpro.LauncherApplication;
import com.ralsadex.launcherpro.common.core.TaskExecutor;

import java.io.InputStream;

/**
 * Starts the theme engine for the process, with the launcher as its host (the application calls
 * start), and sets the default wallpaper from the assets (the launcher calls init once per install).
 */
public class ThemeInitializer {

    private static LauncherTheme theme;

    public static synchronized void start(Context context) {
        Context app = context.getApplicationContext();
        theme = new LauncherTheme(app, app, new Host(app));
    }

    /** The running theme engine, which themes the apps' icons. */
    public static LauncherTheme getTheme() {
        return theme;
    }

    public static void init(Context context) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                theme.applyDefaultWallpaper();
            }
        });
    }

    /**
     * Message 1: the theme's data changed, the launcher reloads its apps and views. Message 2: the
     * theme's wallpaper is set. Message 3: the wallpaper chosen outside is set and the result (0
     * set, 1 failed) is reported back.
     */
    private static class Host implements Handler.Callback {
        private final Context context;

        Host(Context context) {
            this.context = context;
        }

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == LauncherTheme.MSG_THEME_DATA_SWITCH) {
                LauncherActivity launcher = LauncherApplication.getInstance().getLauncherActivity();
                if (launcher != null && !launcher.isDestroyed) {
                    launcher.refreshLauncherState();
                }
            } else if (msg.what == LauncherTheme.MSG_THEME_WALLPAPER_SWITCH) {
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        theme.setCurThemeWallpaper();
                    }
                });
            } else if (msg.what == LauncherTheme.MSG_WALLPAPER_SWITCH) {
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        InputStream in = theme.getApplyWallpaper();
                        int[] size = in == null ? null : WallpaperUtils.getWallpaperSize(in);
                        Utils.closeSilently(in);
                        boolean set = false;
                        if (size != null) {
                            in = theme.getApplyWallpaper();
                            set = in != null && WallpaperUtils.setWallpaper(context, in, size, false);
                            Utils.closeSilently(in);
                        }
                        theme.setApplyWallpaperResult(set ? 0 : 1);
                    }
                });
            }
            return true;
        }
    }
}
