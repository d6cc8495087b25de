/*
 * String keys for analytics events, grouped by where the ad runs: launcher, lock screen, search
 * and weather. Within each group the constants mark an ad request, a successful load, a load
 * failure, a show, a click and, for some groups, a close or an expiry.
 */
package com.ralsadex.nativeads.events;

/**
 * An EventListener receives the string values, not the constant names, as eventId when they are
 * passed to EventTracker. Renaming a constant therefore stays inside the code, while changing a
 * value changes the key that gets reported.
 */
public class EventNames {

    // statistic event

    //NAME 统计点 底层展示到点击的状态信息数据统计
    //底层广告加载成功回调
    public static final String LAUNCHER_AD_LOADED = "launcher_ad_loaded";
    //广告加载失败回调
    public static final String LAUNCHER_AD_FAIL = "launcher_ad_fail";
    //广告展示回调
    public static final String LAUNCHER_AD_SHOW = "launcher_ad_show";
    //广告点击回调
    public static final String LAUNCHER_AD_CLICK = "launcher_ad_click";
    //加载广告请求，判断广告失败，无广告数据
    public static final String LAUNCHER_AD_FACEBOOK_NULL_AD = "launcher_ad_facebook_null_ad";
    //请求广告
    public static final String LAUNCHER_HIBOOST_QUEST_AD = "launcher_hiboost_quest_ad";
    public static final String LAUNCHER_LOCK_QUEST_AD = "launcher_lock_quest_ad";

    //NAME  统计点
    //底层广告加载成功回调
    public static final String LOCK_AD_LOADED = "lock_ad_loaded";
    //广告加载失败回调
    public static final String LOCK_AD_FAIL = "lock_ad_fail";
    //广告关闭回调
    public static final String LOCK_AD_CLOSE = "lock_ad_close";
    //广告展示回调
    public static final String LOCK_AD_SHOW = "lock_ad_show";
    //广告点击回调
    public static final String LOCK_AD_CLICK = "lock_ad_click";
    //请求锁屏广告
    public static final String SEARCH_LOCK_QUEST_AD = "search_lock_quest_ad";
    //广告过期
    public static final String LOCK_AD_EXPIRE = "lock_ad_expire";

    //NAME  统计点
    //底层广告加载成功回调
    public static final String SEARCH_AD_LOAD = "search_ad_load";
    //广告加载失败回调
    public static final String SEARCH_AD_FAIL = "search_ad_fail";
    //广告关闭回调
    public static final String SEARCH_AD_CLOSE = "search_ad_close";
    //广告展示回调
    public static final String SEARCH_AD_SHOW = "search_ad_show";
    //广告点击回调
    public static final String SEARCH_AD_CLICK = "search_ad_click";
    //请求锁屏广告
    public static final String WEATHER_LOCK_QUEST_AD = "weather_lock_quest_ad";

    //NAME  统计点
    //底层广告加载成功回调
    public static final String WEATHER_AD_LOAD = "weather_ad_load";
    //广告加载失败回调
    public static final String WEATHER_AD_FAIL = "weather_ad_fail";
    //广告关闭回调
    public static final String WEATHER_AD_CLOSE = "weatherad_close";
    //广告展示回调
    public static final String WEATHER_AD_SHOW = "weather_ad_show";
    //广告点击回调
    public static final String WEATHER_AD_CLICK = "weather_ad_click";

}
