package com.ralsadex.hawk.ts.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Names the icons a theme may hold for an app, most specific first: "&lt;package&gt;/&lt;class&gt;",
 * "&lt;package&gt;", then the app's type as the theme store side reports it. Types are kept per
 * app until release.
 */
public class IconFilterHelper {

    private final Context mTSContext;
    private final Map<String, String> mTypes = new HashMap<>();

    public IconFilterHelper(Context lc, Context tsc) {
        mTSContext = tsc != null ? tsc : lc;
    }

    public synchronized List<String> getIconNames(String packageName, String className) {
        String component = packageName + "/" + className;
        if (!mTypes.containsKey(component)) {
            mTypes.put(component, ThemeUtils.getAppType(mTSContext, packageName, className));
        }
        List<String> names = new ArrayList<>(3);
        names.add(component);
        names.add(packageName);
        String type = mTypes.get(component);
        if (type != null) {
            names.add(type);
        }
        return names;
    }

    public synchronized void release() {
        mTypes.clear();
    }
}
