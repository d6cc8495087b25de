package com.google.firebase.messaging;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the push SDK's message: a format version and the message's extras. */
public class RemoteMessage implements Parcelable {

    public static final Parcelable.Creator<RemoteMessage> CREATOR = new RemoteMessageCreator();

    int a;
    Bundle b_3;

    RemoteMessage(int version, Bundle extras) {
        a = version;
        b_3 = extras;
    }

    /** The message's string values by key. */
    public Map<String, String> getData() {
        // Keeps every String extra, where Firebase's getData also drops reserved keys such as
        // "from" and "google."-prefixed ones.
        Map<String, String> data = new HashMap<>();
        for (String key : b_3.keySet()) {
            Object value = b_3.get(key);
            if (value instanceof String) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        RemoteMessageCreator.writeToParcel(this, parcel, flags);
    }
}
