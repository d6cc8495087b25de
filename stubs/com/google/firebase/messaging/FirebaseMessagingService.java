package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;

/**
 * Stand-in for the push SDK's messaging service. Each start intent that carries a message's data
 * as extras becomes a {@link RemoteMessage}, handed to {@link #onMessageReceived} on a worker
 * thread. Keys that start with "google.c.a." and the key "from" are the message's analytics data.
 */
public class FirebaseMessagingService extends Service {

    private static final String ANALYTICS_PREFIX = "google.c.a.";

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        new Thread(() -> {
            if (intent != null && intent.getExtras() != null) {
                onMessageReceived(new RemoteMessage(1, intent.getExtras()));
            }
            stopSelf(startId);
        }).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Whether the message carries analytics data. */
    static boolean b(Bundle extras) {
        for (String key : extras.keySet()) {
            if (key.startsWith(ANALYTICS_PREFIX)) {
                return true;
            }
        }
        return false;
    }

    /** Removes the analytics data from a message's extras. */
    static void a(Bundle extras) {
        for (String key : new ArrayList<>(extras.keySet())) {
            if (key.startsWith(ANALYTICS_PREFIX) || key.equals("from")) {
                extras.remove(key);
            }
        }
    }
}
