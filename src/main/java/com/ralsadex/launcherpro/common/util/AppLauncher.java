package com.ralsadex.launcherpro.common.util;

import com.ralsadex.launcherpro.LauncherApplication;
import com.ralsadex.launcherpro.data.model.AppInfo;

/** Starts the launcher's apps. */
public class AppLauncher {
    private static final AppLauncher instance = new AppLauncher();

    public static AppLauncher getInstance() {
        return instance;
    }

    /** Starts the app's launch intent in a task of its own. */
    public void launch(AppInfo app) {
        LauncherApplication.getInstance().startActivity(app.getIntent());
    }
}
