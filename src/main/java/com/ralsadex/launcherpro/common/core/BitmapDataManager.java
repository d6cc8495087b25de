package com.ralsadex.launcherpro.common.core;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** The launcher's icon cache: an icon missing from it is asked of the loaders, in order. */
public class BitmapDataManager {
    /** Loads the icon of a component, or gives null. */
    public interface Loader {
        Drawable loadIcon(Context context, ComponentName component);
    }

    private static final BitmapDataManager instance = new BitmapDataManager();
    private final List<Loader> loaders = new CopyOnWriteArrayList<>();
    private final Map<ComponentName, Drawable> icons = new ConcurrentHashMap<>();

    public static BitmapDataManager getInstance() {
        return instance;
    }

    public void addLoader(Loader loader) {
        if (!loaders.contains(loader)) {
            loaders.add(loader);
        }
    }

    public Drawable getIcon(Context context, ComponentName component) {
        Drawable icon = icons.get(component);
        for (int i = 0; icon == null && i < loaders.size(); i++) {
            icon = loaders.get(i).loadIcon(context, component);
            if (icon != null) {
                icons.put(component, icon);
            }
        }
        return icon;
    }

    public void clear() {
        icons.clear();
    }
}
