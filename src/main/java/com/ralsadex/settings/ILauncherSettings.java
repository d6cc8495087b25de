package com.ralsadex.settings;

public interface ILauncherSettings {

    /**
     * Told of setting changes through ILauncherSettingsPolicy.
     */
    interface ISettingsDataChange {

        void onSettingDataChange(String key, Object oldValue, Object newValue);

        void onSettingHideFolderClick(String key);
    }
}
