package com.ralsadex.launcherpro.state;

/** Whether the launcher activity is paused; the activity sets it in onPause and onResume. */
public class LauncherState {
    public static boolean isPaused;
}
