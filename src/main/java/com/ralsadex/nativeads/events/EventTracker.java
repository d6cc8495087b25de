/*
 * Forwards analytics events to a single, replaceable EventListener held by an eagerly created
 * singleton. With no listener set, every track call does nothing.
 */
package com.ralsadex.nativeads.events;

import java.util.HashMap;

public class EventTracker {
    private static EventTracker instance = new EventTracker();

    private EventListener listener;

    public static EventTracker getInstance() {
        return instance;
    }

    public void trackEventWithParams(String eventId, HashMap<String, String> eventInfo) {
        if (listener != null) {
            listener.onEventWithParams(eventId, eventInfo);
        }
    }

    public void trackEvent(String eventId) {
        if (listener != null) {
            listener.onEvent(eventId);
        }
    }

    public void trackEventWithValue(String eventId, String extendedData) {
        // Only this method also drops a null eventId; the other two forward it unchanged to the
        // listener.
        if (eventId != null && listener != null) {
            listener.onEventWithValue(eventId, extendedData);
        }
    }

    private boolean isDebugBuild() {
        return "release".equalsIgnoreCase("debug");
    }

    public EventListener getListener() {
        return listener;
    }

    public void setListener(EventListener listener) {
        this.listener = listener;
    }
}
