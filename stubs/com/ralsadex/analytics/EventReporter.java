/*
 * Stand-in for the maker's analytics service (com.ralsadex.analytics), which is not rebuilt: it
 * records each event and each resume/pause in memory, in order, and logs it. The app's forwarders
 * hand on to it: EventTracker.setListener and EventManager.setLogger take EventReporter.getInstance().
 */
package com.ralsadex.analytics;

import android.util.Log;

import com.ralsadex.launcherpro.lockscreen.analytics.EventLogger;
import com.ralsadex.nativeads.events.EventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventReporter implements EventListener, EventLogger {

    /** One recorded event. Resume and pause are recorded under the names "onResume" and "onPause". */
    public static final class Event {
        public final String name;
        public final String value;
        public final Map<String, String> params;

        Event(String name, String value, Map<String, String> params) {
            this.name = name;
            this.value = value;
            this.params = params;
        }

        @Override
        public String toString() {
            return name + (value != null ? " = " + value : "") + (params != null ? " " + params : "");
        }
    }

    private static final EventReporter INSTANCE = new EventReporter();

    private final List<Event> events = Collections.synchronizedList(new ArrayList<Event>());

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    private void record(String name, String value, Map<String, String> params) {
        Event event = new Event(name, value, params == null ? null : new HashMap<>(params));
        events.add(event);
        Log.d("EventReporter", event.toString());
    }

    /** A copy of the events recorded so far, oldest first. */
    public List<Event> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    public void onResume() {
        record("onResume", null, null);
    }

    public void onPause() {
        record("onPause", null, null);
    }

    @Override
    public void logEvent(String name) {
        record(name, null, null);
    }

    public void logEvent(String name, String value) {
        record(name, value, null);
    }

    public void logEvent(String name, Map<String, String> params) {
        record(name, null, params);
    }

    @Override
    public void logEventWithValue(String name, String value) {
        logEvent(name, value);
    }

    @Override
    public void logEventWithParams(String name, HashMap<String, String> params) {
        logEvent(name, params);
    }

    @Override
    public void onEvent(String name) {
        logEvent(name);
    }

    @Override
    public void onEventWithValue(String name, String value) {
        logEvent(name, value);
    }

    @Override
    public void onEventWithParams(String name, HashMap<String, String> params) {
        logEvent(name, params);
    }
}
