/*
 * Eagerly created singleton that forwards analytics events to the EventLogger installed with
 * setLogger. With no logger set, every log call is dropped silently.
 */
package com.ralsadex.launcherpro.lockscreen.analytics;

import java.util.HashMap;

public class EventManager {

    private static EventManager instance = new EventManager();

    private EventLogger logger;

    public static EventManager getInstance() {
        return instance;
    }

    public void logEventWithParams(String action, HashMap<String, String> params) {
        if (logger != null) {
            logger.logEventWithParams(action, params);
        }
    }

    public void logEvent(String action) {
        if (logger != null) {
            logger.logEvent(action);
        }
    }

    public void logEventWithValue(String action, String value) {
        // Only this method drops a null action; the other two pass it to the logger.
        if (action == null) return;

        if (logger != null) {
            logger.logEventWithValue(action, value);
        }
    }

    private boolean isDebugBuild() {
        return "release".equalsIgnoreCase("debug");
    }


    public EventLogger getLogger() {
        return logger;
    }

    /**
     * Passing null turns logging off again, since every log method checks for a null logger first.
     */
    public void setLogger(EventLogger logger) {
        this.logger = logger;
    }
}
