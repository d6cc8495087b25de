/*
 * Analytics sink that EventManager forwards plain events, single-value events and parameter-map
 * events to.
 */
package com.ralsadex.launcherpro.lockscreen.analytics;

import java.util.HashMap;

public interface EventLogger {

    void logEvent(String action);

    void logEventWithValue(String action, String value);

    void logEventWithParams(String action, HashMap<String, String> event);

}
