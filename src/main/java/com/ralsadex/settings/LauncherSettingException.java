package com.ralsadex.settings;

/**
 * A launcher setting has no key or, when read, no value. Callers then keep their own default.
 */
public class LauncherSettingException extends Exception {

    public LauncherSettingException(String message) {
        super(message);
    }
}
