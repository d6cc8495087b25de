package com.ralsadex.tw.tw;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralsadex.tw.core.base.TWEnvHelp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Base of the wallpaper caches. A cache calls init once its id is set: on the cache thread it
 * rebuilds its index from SQLite, then checks its topic version. A topic ("wallpaperType",
 * "wallpaperTopic") is one kind of server list with a version number, set through
 * setTopicVersion. When that version differs from the one a cache stored with its last refresh
 * (none at first), the cache fetches page 0 again and stores the new version.
 */
public abstract class BaseCache {

    private static final String PREFS = "theme_sdk_key_file";

    private static final String TOPIC_VERSION = "topic_version_";

    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "BaseCache");
            thread.setDaemon(true);
            return thread;
        }
    });

    private static final Map<BaseCache, Boolean> sCaches = Collections.synchronizedMap(new WeakHashMap<BaseCache, Boolean>());

    protected BaseCache() {
        sCaches.put(this, Boolean.TRUE);
    }

    /**
     * Stores the server's current version of a topic; every live cache then checks it on the
     * cache thread.
     */
    public static void setTopicVersion(String topic, int version) {
        prefs(TWEnvHelp.getApplicationContext()).edit().putInt(TOPIC_VERSION + topic, version).commit();
        BaseCache[] caches;
        synchronized (sCaches) {
            caches = sCaches.keySet().toArray(new BaseCache[0]);
        }
        for (final BaseCache cache : caches) {
            sExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    cache.initTopic();
                }
            });
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    protected void init() {
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                refreshCacheIndex();
                initTopic();
            }
        });
    }

    /** Rebuilds the index from SQLite. */
    protected void refreshCacheIndex() {
    }

    /** Checks the topic version, through checkTopic with the locally stored one. */
    protected void initTopic() {
    }

    /** The key under which the local topic version is stored. */
    protected String getCacheKey() {
        return null;
    }

    /**
     * Fetches page 0 through refreshFromNetwork when the topic's version differs from the local
     * one. A topic never set counts as version 0, and a cache that never stored one as -1.
     */
    protected void checkTopic(String topic, int localVersion) {
        int version = prefs(TWEnvHelp.getApplicationContext()).getInt(TOPIC_VERSION + topic, 0);
        if (version != localVersion) {
            refreshFromNetwork(topic, version);
        }
    }

    /** Fetches page 0 and stores the version under the cache's key. */
    protected void refreshFromNetwork(String topic, int version) {
    }

    protected int readTopicVersion(Context context, String key) {
        return prefs(context).getInt(key, -1);
    }

    protected void saveTopicVersion(Context context, String key, int version) {
        prefs(context).edit().putInt(key, version).commit();
    }

    /**
     * The one page that covers the ascending positions: {first, last - first + 1}.
     */
    protected int[] getRange(ArrayList<Integer> positions) {
        int first = positions.get(0);
        return new int[]{first, positions.get(positions.size() - 1) - first + 1};
    }
}
