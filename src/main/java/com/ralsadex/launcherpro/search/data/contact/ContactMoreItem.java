package com.ralsadex.launcherpro.search.data.contact;

/**
 * The "N more" row of the contact section.
 */
public class ContactMoreItem extends ContactRow {
    public int num;

    public ContactMoreItem() {
        type = 3;
    }
}
