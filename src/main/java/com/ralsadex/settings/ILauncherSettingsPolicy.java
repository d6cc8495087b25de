package com.ralsadex.settings;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the observers of the launcher settings and tells them of each change, on the thread that
 * made it.
 */
public class ILauncherSettingsPolicy {

    private static final ILauncherSettingsPolicy INSTANCE = new ILauncherSettingsPolicy();

    private final CopyOnWriteArrayList<ILauncherSettings.ISettingsDataChange> observers = new CopyOnWriteArrayList<>();

    public static ILauncherSettingsPolicy getInstance() {
        return INSTANCE;
    }

    public void addObserve(ILauncherSettings.ISettingsDataChange observer) {
        observers.addIfAbsent(observer);
    }

    public void removeObserve(ILauncherSettings.ISettingsDataChange observer) {
        observers.remove(observer);
    }

    void notifyDataChange(String key, Object oldValue, Object newValue) {
        for (ILauncherSettings.ISettingsDataChange observer : observers) {
            observer.onSettingDataChange(key, oldValue, newValue);
        }
    }

    /** Hands a click on the settings' hidden-folder entry, by its key, on to the observers. */
    public void notifyHideFolderClick(String key) {
        for (ILauncherSettings.ISettingsDataChange observer : observers) {
            observer.onSettingHideFolderClick(key);
        }
    }
}
