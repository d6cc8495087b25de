/*
 * String keys for the lock-screen ad show time and show count, the quest ad, and connect events
 * with a daily count.
 */
package com.ralsadex.launcherpro.lockscreen.analytics;

public class LockScreenKeys {


    //////////////////////////////////////////////////////////////////////////////////////////
    // LAUNCHER LOCK SCREEN
    //////////////////////////////////////////////////////////////////////////////////////////

    // Ad showing
    public static final String AD_SHOW_TIME_KEY = "launcher_lock_screen_ad_show_time";
    /**
     * Differs from AD_SHOW_TIME_KEY only by the trailing s, so mixing them up reads or writes the
     * other entry.
     */
    public static final String AD_SHOW_TIMES_KEY = "launcher_lock_screen_ad_show_times";

    // Quest ad
    public static final String QUEST_AD_KEY = "launcher_lock_quest_ad";

    public static final String CONNECT_KEY = "launcher_lock_connect";
    /**
     * Its text starts with CONNECT_KEY's text, so a prefix match on CONNECT_KEY also matches this
     * key.
     */
    public static final String CONNECT_COUNT_DAILY_KEY = "launcher_lock_connect_count_daily";

}
