package com.ralsadex.launcherpro.search.data.contact;

/**
 * A contact found by the search. id is the contacts provider's contact id. Rows are found by
 * this object as their tag, so equality stays identity.
 */
public class ContactInfo extends ContactRow {
    public long id;
    public String name;
    public String number;

    public ContactInfo(long id, String name, String number) {
        this.id = id;
        this.name = name;
        this.number = number;
        type = 2;
    }
}
