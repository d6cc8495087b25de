package com.ralsadex.launcherpro.search.data.contact;

/**
 * Title row of the contact section: more 2 shows the "more" link, 3 the "less" link, 1 neither.
 */
public class ContactTitleItem extends ContactRow {
    public int more;

    public ContactTitleItem() {
        type = 1;
    }
}
