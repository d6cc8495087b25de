package com.ralsadex.update.framework.notification;

/**
 * Receives the events of one class published to a NotificationCenter.
 */
public interface Subscriber<T> {
    void onEvent(T event);
}
