package com.ralsadex.launcherpro.appdrawer.fastsearch;

import android.content.Context;
import android.view.MotionEvent;

import com.graphics.engine.view.GLView;

/** The drawer list's index strip: touching a letter moves the list to that letter's apps. */
public class SearchGuideView extends GLView {
    /** Titles that start with no letter are under "#". */
    private static final String[] INDEX_KEYS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#".split("");
    private GuideListener listener;
    private int touchedKey = -1;

    public interface GuideListener {
        /** The key at index start of the count keys was touched. */
        void onListItemsChanged(int start, int count);
    }

    public SearchGuideView(Context context) {
        super(context);
    }

    public void setListener(GuideListener listener) {
        this.listener = listener;
    }

    /** The keys from top to bottom. */
    public String[] getIndexKeys() {
        return INDEX_KEYS;
    }

    /** A touch or a slide along the strip tells the listener each new key under the finger. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            int key = (int) (event.getY() * INDEX_KEYS.length / Math.max(1, getHeight()));
            key = Math.max(0, Math.min(key, INDEX_KEYS.length - 1));
            if (key != touchedKey && listener != null) {
                listener.onListItemsChanged(key, INDEX_KEYS.length);
            }
            touchedKey = key;
        } else {
            touchedKey = -1;
        }
        return true;
    }
}
