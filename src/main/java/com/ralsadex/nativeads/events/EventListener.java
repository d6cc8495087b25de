/*
 * Callback contract for analytics events: a bare event id, an id with a map of string parameters,
 * or an id with one extra string value.
 */
package com.ralsadex.nativeads.events;

import java.util.HashMap;

public interface EventListener {

    void onEventWithParams(String eventId, HashMap<String, String> eventInfo);

    void onEvent(String eventId);

    void onEventWithValue(String eventId, String extendedData);
}
