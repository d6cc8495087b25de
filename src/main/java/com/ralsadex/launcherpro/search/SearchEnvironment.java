package com.ralsadex.launcherpro.search;

import android.content.ComponentName;
import android.graphics.drawable.Drawable;

/**
 * The search module's shared state, handed in by the host: so far the icon processor and the
 * string matcher that the app search reads.
 */
public class SearchEnvironment {

    /**
     * Turns an app's icon into the one the search shows.
     */
    public interface IconProcessor {
        Drawable processIcon(ComponentName component, Drawable icon);
    }

    private static SearchEnvironment instance;

    private IconProcessor iconProcessor;
    private StringMatcher stringMatcher;

    public static synchronized SearchEnvironment getInstance() {
        if (instance == null) {
            instance = new SearchEnvironment();
        }
        return instance;
    }

    public IconProcessor getIconProcessor() {
        return iconProcessor;
    }

    public void setIconProcessor(IconProcessor iconProcessor) {
        this.iconProcessor = iconProcessor;
    }

    /**
     * Apps whose filter key this matcher accepts are left out of the app results.
     */
    public StringMatcher getStringMatcher() {
        return stringMatcher;
    }

    public void setStringMatcher(StringMatcher stringMatcher) {
        this.stringMatcher = stringMatcher;
    }
}
