package com.ralsadex.launcherpro.common.core;

import com.ralsadex.launcherpro.common.model.ItemModel;
import com.ralsadex.launcherpro.data.item.ItemInfo;
import com.ralsadex.launcherpro.data.model.AppInfo;

/** The installed apps of the launcher's model, by their item id. */
public class AppInfoManager {
    private static final AppInfoManager instance = new AppInfoManager();

    public static AppInfoManager getInstance() {
        return instance;
    }

    /** The app with this id in the ItemModel, or null when the id is no app's. */
    public AppInfo getAppInfo(int id) {
        ItemInfo item = ItemModel.getInstance().getItem(id);
        return item instanceof AppInfo ? (AppInfo) item : null;
    }
}
