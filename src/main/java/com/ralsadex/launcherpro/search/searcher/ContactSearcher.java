/*
 * Keeps an in-memory snapshot of phone contacts and filters it by query. load reads each phone
 * row's contact id, display name and number, sorted by name, into a new list and swaps it in
 * whole. search scans the current snapshot, and clear replaces it with an empty one. A contact
 * with several numbers appears once per number, so it can match more than once.
 */
package com.ralsadex.launcherpro.search.searcher;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.ralsadex.launcherpro.search.data.contact.ContactInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Finds contacts by name or number among the phone contacts last loaded from the contacts
 * provider (which needs READ_CONTACTS).
 */
public class ContactSearcher {

    private static ContactSearcher instance;

    /**
     * Only ever reassigned whole, never edited, and volatile, so a search on any thread sees one
     * complete list.
     */
    private volatile List<ContactInfo> contacts = new ArrayList<ContactInfo>();

    public static synchronized ContactSearcher getInstance() {
        if (instance == null) {
            instance = new ContactSearcher();
        }
        return instance;
    }

    /**
     * Reads every phone number with its contact, by name.
     */
    public void load(Context context) {
        List<ContactInfo> list = new ArrayList<ContactInfo>();
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[] {ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
        // With no cursor the snapshot becomes empty.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    list.add(new ContactInfo(cursor.getLong(0), cursor.getString(1), cursor.getString(2)));
                }
            } finally {
                cursor.close();
            }
        }
        contacts = list;
    }

    /**
     * The contacts whose name holds the query, in any case, or whose number holds it.
     */
    public ArrayList<ContactInfo> search(String query) {
        ArrayList<ContactInfo> result = new ArrayList<ContactInfo>();
        // The name is compared in lower case and the number with the query as typed, so "ann"
        // finds "Anna" and "0123" finds "+3340123".
        String lower = query.toLowerCase(Locale.getDefault());
        for (ContactInfo contact : contacts) {
            if ((contact.name != null && contact.name.toLowerCase(Locale.getDefault()).contains(lower))
                    || (contact.number != null && contact.number.contains(query))) {
                result.add(contact);
            }
        }
        return result;
    }

    public void clear() {
        contacts = new ArrayList<ContactInfo>();
    }
}
