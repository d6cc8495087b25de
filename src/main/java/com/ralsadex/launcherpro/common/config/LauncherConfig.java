package com.ralsadex.launcherpro.common.config;

/**
 * Build configuration of the launcher.
 */
public class LauncherConfig {

    /** Whether this is the alpha build, which shows its own icon. */
    public static boolean isAlphaLauncher = false;
}
