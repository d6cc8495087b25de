package com.ralsadex.launcherpro.search.data.contact;

/**
 * A row of the contact section: type 1 is the title, 2 a contact, 3 the more-results row.
 */
public class ContactRow implements ContactMarker {
    public int type;
}
