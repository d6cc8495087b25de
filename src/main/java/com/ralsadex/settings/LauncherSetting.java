package com.ralsadex.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The launcher's settings, kept as strings in shared preferences. The start hands it the
 * application context through init before anything reads or writes a setting.
 */
public class LauncherSetting {

    private static final LauncherSetting INSTANCE = new LauncherSetting();

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    public static LauncherSetting getLauncherSetting() {
        return INSTANCE;
    }

    private SharedPreferences preferences() throws SettingsException {
        if (sContext == null) {
            throw new SettingsException("LauncherSetting.init was not called");
        }
        return sContext.getSharedPreferences("launcher_settings", Context.MODE_PRIVATE);
    }

    /**
     * A key that was never set throws LauncherSettingException, so callers keep their default.
     */
    public String getValue(String key) throws SettingsException, LauncherSettingException {
        SharedPreferences preferences = preferences();
        if (key == null || !preferences.contains(key)) {
            throw new LauncherSettingException("no value for setting " + key);
        }
        return preferences.getString(key, null);
    }

    /**
     * Observers are told when the stored value changes.
     */
    public void setValue(String key, String value) throws SettingsException, LauncherSettingException {
        SharedPreferences preferences = preferences();
        if (key == null) {
            throw new LauncherSettingException("setting without a key");
        }
        String oldValue = preferences.getString(key, null);
        preferences.edit().putString(key, value).apply();
        if (value == null ? oldValue != null : !value.equals(oldValue)) {
            ILauncherSettingsPolicy.getInstance().notifyDataChange(key, oldValue, value);
        }
    }
}
