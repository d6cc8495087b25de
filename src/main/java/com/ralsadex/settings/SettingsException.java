package com.ralsadex.settings;

/**
 * The settings store can't be used: LauncherSetting.init has not been given a context.
 */
public class SettingsException extends Exception {

    public SettingsException(String message) {
        super(message);
    }
}
