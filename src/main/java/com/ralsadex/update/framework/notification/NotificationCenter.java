/*
 * Keeps a list of subscribers per event class in one shared map. publish reads that map and posts
 * one callback per subscriber of the event's exact class to the main looper, so a subscriber only
 * gets events published after it subscribed.
 */
package com.ralsadex.update.framework.notification;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Event bus: an event goes to the subscribers of its class, on the main thread, since they may
 * show a dialog.
 */
public class NotificationCenter {

    private static final NotificationCenter sDefault = new NotificationCenter();

    private final Map<Class<?>, List<Subscriber<?>>> mSubscribers = new ConcurrentHashMap<>();

    public static NotificationCenter defaultCenter() {
        return sDefault;
    }

    /**
     * Synchronized so that two first subscriptions for one class can't each create a list and lose
     * one; a subscriber already in the list (by equals) is not added twice.
     */
    public synchronized <T> void subscriber(Class<T> type, Subscriber<T> subscriber) {
        List<Subscriber<?>> list = mSubscribers.get(type);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            mSubscribers.put(type, list);
        }
        if (!list.contains(subscriber)) {
            list.add(subscriber);
        }
    }

    public <T> void unsubscribe(Class<T> type, Subscriber<T> subscriber) {
        List<Subscriber<?>> list = mSubscribers.get(type);
        if (list != null) {
            list.remove(subscriber);
        }
    }

    @SuppressWarnings("unchecked")
    public void publish(final Object event) {
        // The lookup uses getClass(), so an event of a subclass doesn't reach subscribers of its
        // superclass, and a null event throws NullPointerException.
        List<Subscriber<?>> list = mSubscribers.get(event.getClass());
        if (list == null) {
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        // The loop walks a snapshot of the CopyOnWriteArrayList, and delivery always comes later,
        // even when publish runs on the main thread; a subscriber removed after this loop still
        // gets the posts already queued.
        for (final Subscriber<?> subscriber : list) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ((Subscriber<Object>) subscriber).onEvent(event);
                }
            });
        }
    }
}
