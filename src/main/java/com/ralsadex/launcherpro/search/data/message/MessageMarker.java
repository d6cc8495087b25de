package com.ralsadex.launcherpro.search.data.message;

/**
 * Marks the rows of the message section, so the section can be removed and rebuilt as a whole.
 */
public interface MessageMarker {
}
