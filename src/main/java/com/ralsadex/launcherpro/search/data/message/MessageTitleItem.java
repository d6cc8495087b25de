package com.ralsadex.launcherpro.search.data.message;

/**
 * Title row of the message section: more 2 shows the "more" link, 3 the "less" link, 1 neither.
 */
public class MessageTitleItem extends MessageRow {
    public int more;

    public MessageTitleItem() {
        type = 1;
    }
}
