package com.ralsadex.hawk.ts.config;

/**
 * Build switches of the theme engine.
 */
public class ProjectConfig {

    /** Whether the colour-catcher theme (colours taken from the wallpaper) is offered. */
    public static boolean enableColorCatcher() {
        return true;
    }

    /** Whether the built-in theme leaves app icons as the system gives them. */
    public static boolean handlerSystemTheme() {
        return true;
    }
}
