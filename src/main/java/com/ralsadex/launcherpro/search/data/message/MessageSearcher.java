/*
 * Keeps an in-memory snapshot of text messages and filters it by query. load reads each message's
 * address, body and date from the SMS provider, newest first, into a fresh list and swaps it in
 * whole. search scans whatever snapshot is current, and clear swaps in an empty one. Until load
 * has run, search finds nothing.
 */
package com.ralsadex.launcherpro.search.data.message;

import android.content.Context;
import android.database.Cursor;
import android.provider.Telephony;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Finds text messages by their text or address among those last loaded from the SMS provider
 * (which needs READ_SMS), newest first.
 */
public class MessageSearcher {

    private static MessageSearcher instance;

    /**
     * Only ever replaced, never edited in place, and volatile, so a search on another thread sees
     * either the old list or the whole new one.
     */
    private volatile List<MessageInfo> messages = new ArrayList<MessageInfo>();

    public static synchronized MessageSearcher getInstance() {
        if (instance == null) {
            instance = new MessageSearcher();
        }
        return instance;
    }

    public void load(Context context) {
        List<MessageInfo> list = new ArrayList<MessageInfo>();
        Cursor cursor = context.getContentResolver().query(Telephony.Sms.CONTENT_URI,
                new String[] {Telephony.Sms.ADDRESS, Telephony.Sms.BODY, Telephony.Sms.DATE},
                null, null, Telephony.Sms.DATE + " DESC");
        // A null cursor leaves the snapshot empty instead of failing.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    list.add(new MessageInfo(cursor.getString(0), cursor.getString(1), cursor.getLong(2)));
                }
            } finally {
                cursor.close();
            }
        }
        messages = list;
    }

    /**
     * The messages whose text holds the query, in any case, or whose address holds it.
     */
    public ArrayList<MessageInfo> search(String query) {
        ArrayList<MessageInfo> result = new ArrayList<MessageInfo>();
        // Only the text is compared in lower case; the address is checked against the query as
        // typed, so "555" finds "+1555123".
        String lower = query.toLowerCase(Locale.getDefault());
        for (MessageInfo message : messages) {
            if ((message.body != null && message.body.toLowerCase(Locale.getDefault()).contains(lower))
                    || (message.address != null && message.address.contains(query))) {
                result.add(message);
            }
        }
        return result;
    }

    public void clear() {
        messages = new ArrayList<MessageInfo>();
    }
}
