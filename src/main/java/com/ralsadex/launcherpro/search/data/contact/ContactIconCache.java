/*
 * getHeadIcon returns a cached photo at once; otherwise it queues a single load per contact id on
 * one background thread and hands back the default icon meanwhile. The loading set keeps repeated
 * calls for the same id from queuing more tasks. A finished task stores the photo, or the default
 * icon when there is none, in the LRU cache. The callback is invoked only for real photos, so that
 * the caller can redraw that contact.
 */
package com.ralsadex.launcherpro.search.data.contact;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.ContactsContract;
import android.util.LruCache;

import com.ralsadex.launcherpro.search.R;

import java.io.InputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Contact photos from the contacts provider, loaded off the main thread and kept for the last
 * maxSize contacts. Until a photo is loaded the default head icon is shown.
 */
public class ContactIconCache {

    /**
     * Told on the loading thread when a contact's photo has been loaded.
     */
    public interface Callback {
        void onLoaded(ContactInfo contact);
    }

    private final Context context;
    private final LruCache<Long, Drawable> cache;
    private final Set<Long> loading = Collections.synchronizedSet(new HashSet<Long>());
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private volatile Callback callback;

    public ContactIconCache(Context context, int maxSize) {
        this.context = context.getApplicationContext();
        // No sizeOf override, so each entry counts as 1 and maxSize is a number of contacts.
        this.cache = new LruCache<Long, Drawable>(maxSize);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * The contact's photo when loaded, else the default head icon while the photo loads.
     */
    public Drawable getHeadIcon(final ContactInfo contact) {
        Drawable icon = cache.get(contact.id);
        if (icon != null) {
            return icon;
        }
        // add returns false while a load for this id is already queued or running, so no second
        // task starts.
        if (loading.add(contact.id)) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    Drawable photo = loadPhoto(contact.id);
                    // Caching the default icon as well means a contact without a photo is not
                    // queried again until it is evicted.
                    cache.put(contact.id, photo != null ? photo : defaultIcon());
                    // The id is removed only after the put, so a call in between finds the cached
                    // icon instead of queuing a second load.
                    loading.remove(contact.id);
                    // The volatile field is read once, so a callback set to null meanwhile cannot
                    // cause a null call.
                    Callback cb = callback;
                    if (photo != null && cb != null) {
                        cb.onLoaded(contact);
                    }
                }
            });
        }
        return defaultIcon();
    }

    private Drawable defaultIcon() {
        return context.getResources().getDrawable(R.drawable.ic_default_avatar);
    }

    private Drawable loadPhoto(long contactId) {
        // The stream is null when the contact has no photo, which yields null here;
        // try-with-resources closes it either way.
        try (InputStream in = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(),
                ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId))) {
            Bitmap bitmap = in != null ? BitmapFactory.decodeStream(in) : null;
            return bitmap != null ? new BitmapDrawable(context.getResources(), bitmap) : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
