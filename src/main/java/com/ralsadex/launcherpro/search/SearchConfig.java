/*
 * Holds the intent action strings used to open the search, settings and feedback pages from other
 * apps; the three mutable actions stay null until init builds them from a package name.
 */
package com.ralsadex.launcherpro.search;

/**
 * 用于配置其他app意图打开search页面操作
 */
public class SearchConfig {

    public static final String baseAction = "com.ralsadex.launcherpro";
    //设置页意图
    public static String settingAction;
    public static final String SETTING_KEY = "searchSetting";
    //反馈页意图
    public static String feedbackAction;
    public static final String FEEDBACK_KEY = "searchFeedback";

    public static String packageName;
    //核心搜索页面意图
    public static String searchAction;

    /**
     * Must run before settingAction, feedbackAction or searchAction are read; e.g. init("a.b")
     * sets searchAction to "a.b.search".
     */
    public static void init(String pkgName) {
        packageName = pkgName;
        settingAction = packageName + ".hisearch.ACTION_SEARCHSETTING";
        feedbackAction = packageName + ".hisearch.ACTION_SEARCHFEEDBACK";
        searchAction = packageName + ".search";
    }

}
