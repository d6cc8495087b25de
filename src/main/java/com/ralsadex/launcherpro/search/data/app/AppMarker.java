package com.ralsadex.launcherpro.search.data.app;

/**
 * Marks the rows of the app section, so the section can be removed and rebuilt as a whole.
 */
public interface AppMarker {
}
