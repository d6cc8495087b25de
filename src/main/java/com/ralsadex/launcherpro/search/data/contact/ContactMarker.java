package com.ralsadex.launcherpro.search.data.contact;

/**
 * Marks the rows of the contact section, so the section can be removed and rebuilt as a whole.
 */
public interface ContactMarker {
}
