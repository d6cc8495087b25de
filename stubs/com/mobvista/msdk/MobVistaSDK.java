package com.mobvista.msdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app-wall ad SDK: it keeps its configuration. It serves no ads.
 */
public class MobVistaSDK {

    private Map<String, String> config;

    /** The configuration for an app id and key. */
    public Map<String, String> a(String appId, String appKey) {
        Map<String, String> config = new HashMap<>();
        config.put("app_id", appId);
        config.put("app_key", appKey);
        return config;
    }

    /** Initialises the SDK with a configuration. */
    public void a(Map<String, String> config, Context context) {
        this.config = config;
    }

    /** Preloads a wall unit (there are no ads to load); the SDK must be initialised first. */
    public void a(Map<String, Object> preloadParams) {
        if (config == null) {
            throw new IllegalStateException("SDK not initialised");
        }
    }
}
