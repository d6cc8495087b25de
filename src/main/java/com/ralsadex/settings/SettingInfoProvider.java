package com.ralsadex.settings;

/**
 * Keeps what the last update check learned in the launcher settings.
 */
public class SettingInfoProvider {

    static final String KEY_UPDATE_INFO = "key_update_info";
    static final String KEY_NEW_VERSION = "key_new_version";

    /** The raw answer of the update server. */
    public static void setUpdateInfo(String updateInfo) {
        setValue(KEY_UPDATE_INFO, updateInfo);
    }

    /** The newest version code known: the offered one, or the installed one when none is offered. */
    public static void setNewVersion(int versionCode) {
        setValue(KEY_NEW_VERSION, String.valueOf(versionCode));
    }

    static void setValue(String key, String value) {
        try {
            LauncherSetting.getLauncherSetting().setValue(key, value);
        } catch (SettingsException e) {
            e.printStackTrace();
        } catch (LauncherSettingException e) {
            e.printStackTrace();
        }
    }
}
